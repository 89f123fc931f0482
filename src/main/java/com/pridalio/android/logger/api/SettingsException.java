/*
 * A checked exception carrying a message and, optionally, its cause.
 */
package com.pridalio.android.logger.api;

public class SettingsException extends Exception {

    public SettingsException(String message) {
        super(message);
    }

    public SettingsException(String message, Throwable cause) {
        super(message, cause);
    }
}
