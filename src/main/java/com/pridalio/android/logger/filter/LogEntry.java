/*
 * Holds the parts of a log that the duplicate filter compares, plus the time it was seen. equals
 * and hashCode ignore the time, so logs with the same message, level and type match however far
 * apart they are. compareTo orders by time alone and is not consistent with equals.
 */
package com.pridalio.android.logger.filter;

import com.pridalio.android.logger.LogLevel;

/**
 * What the duplicate filter remembers of a log: equal when message, level and type are equal,
 * ordered by time.
 */
class LogEntry implements Comparable<LogEntry> {
    private final String message;
    private final LogLevel level;
    private final String type;
    private final long time;

    LogEntry(String message, LogLevel level, String type, long time) {
        this.message = message;
        this.level = level;
        this.type = type;
        this.time = time;
    }

    long getTime() {
        return time;
    }

    @Override
    public int compareTo(LogEntry other) {
        return Long.compare(time, other.time);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LogEntry)) {
            return false;
        }
        LogEntry other = (LogEntry) o;
        // Message, level and type must be non-null here and in hashCode, since methods are called
        // on them.
        return message.equals(other.message) && level == other.level && type.equals(other.type);
    }

    @Override
    public int hashCode() {
        return (message.hashCode() * 31 + level.hashCode()) * 31 + type.hashCode();
    }

    @Override
    public String toString() {
        return "[" + type + "/" + level + "] " + message + " @" + time;
    }
}
