package com.pridalio.android.logger;

/**
 * Where built log entries go.
 */
public interface LogSink {
    void log(LogEntry entry);
}
