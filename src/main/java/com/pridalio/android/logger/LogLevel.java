package com.pridalio.android.logger;

/**
 * Log levels, lowest first.
 */
public enum LogLevel {
    DEBUG, INFO, WARN, ERROR, FATAL;

    /**
     * The level filter's default: with it every log passes.
     */
    public static final LogLevel DEFAULT_FILTER_LEVEL = DEBUG;

    public String getName() {
        return name();
    }

    /**
     * Case-insensitive; an unknown or null name gives the fallback.
     */
    public static LogLevel parse(String name, LogLevel fallback) {
        for (LogLevel level : values()) {
            if (level.name().equalsIgnoreCase(name)) {
                return level;
            }
        }
        return fallback;
    }
}
