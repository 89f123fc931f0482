/*
 * Builds a log record in one step. The Builder collects type, level, message, transaction id and
 * user fields, and build passes the builder to the package-private constructor, which writes them
 * into the inherited LogData. The copy constructor carries the transaction id over next to the
 * LogData part.
 */
package com.pridalio.android.logger;

import java.util.Map;

/**
 * A LogData built in one go, with an optional transaction id by which a sender can recognise its
 * log after the transfer.
 */
public class LogEntry extends LogData {
    private static final long serialVersionUID = 1L;

    private final String transactionId;

    /**
     * The transaction id is a final field of this class, so the copy must take it here; the super
     * call handles only the LogData part.
     */
    protected LogEntry(LogEntry entry) {
        super(entry);
        this.transactionId = entry.transactionId;
    }

    LogEntry(Builder builder) {
        this.transactionId = builder.transactionId;
        // Without setUserFields the map stays null and no user fields are added.
        if (builder.userFields != null) {
            putAll(builder.userFields);
        }
        // Type, level and message go in as given, null included, because the Builder checks
        // nothing.
        setLogType(builder.logType);
        setLogLevel(builder.logLevel);
        setLogMessage(builder.message);
    }

    public String getTransactionId() {
        return transactionId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String logType;
        private LogLevel logLevel;
        private String message;
        private String transactionId;
        private Map<String, Object> userFields;

        public Builder setLogType(String logType) {
            this.logType = logType;
            return this;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setUserFields(Map<String, Object> userFields) {
            this.userFields = userFields;
            return this;
        }

        /**
         * Each call makes a new entry from the builder's current values, so one builder can build
         * several entries.
         */
        public LogEntry build() {
            return new LogEntry(this);
        }
    }
}
