/*
 * Compares each log's level with the configured one by enum order.
 */
package com.pridalio.android.logger.filter;

import com.pridalio.android.logger.LogData;
import com.pridalio.android.logger.LogLevel;

/**
 * Drops logs below the filter's level.
 */
public class LogLevelFilter extends BaseLogFilter {
    private final LogLevel level;

    public LogLevelFilter(LogLevel level, boolean enabled) {
        super("LogLevelFilter", enabled);
        this.level = level;
    }

    @Override
    public int filter(LogData logData) {
        // A disabled filter, a missing filter level or a log without a level lets the log pass.
        if (!isEnabled() || level == null || logData.getLevel() == null) {
            return 0;
        }
        // With WARN set, INFO compares below and is dropped, while WARN and ERROR pass.
        return logData.getLevel().compareTo(level) < 0 ? 1 : 0;
    }
}
