package com.pridalio.android.logger.api;

/**
 * A failed send: code 1 for I/O, 2 for a refusal by the server, 9 for a malformed reply.
 */
public class LoggingException extends Exception {
    private final int code;

    public LoggingException(int code, String message) {
        super(message);
        this.code = code;
    }

    public LoggingException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
