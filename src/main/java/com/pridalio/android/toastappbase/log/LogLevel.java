package com.pridalio.android.toastappbase.log;

/**
 * BaseLog's levels, lowest first, each with the Log&amp;Crash level it is sent as.
 */
public enum LogLevel {
    VERBOSE(com.pridalio.android.logger.LogLevel.DEBUG),
    DEBUG(com.pridalio.android.logger.LogLevel.DEBUG),
    INFO(com.pridalio.android.logger.LogLevel.INFO),
    WARN(com.pridalio.android.logger.LogLevel.WARN),
    ERROR(com.pridalio.android.logger.LogLevel.ERROR);

    private final com.pridalio.android.logger.LogLevel loggerLevel;

    LogLevel(com.pridalio.android.logger.LogLevel loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public com.pridalio.android.logger.LogLevel toLoggerLevel() {
        return loggerLevel;
    }
}
