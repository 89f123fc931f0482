/*
 * Sends one payload, returning the server's count or throwing LoggingException.
 */
package com.pridalio.android.logger.api;

public interface LoggingSender {
    LogResult send(LogPayload requestPayload) throws LoggingException;
}
