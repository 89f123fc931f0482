/*
 * Holds the level filter's switch and level. ApiSettings fills in DEBUG when the console's level
 * name is unknown.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.logger.LogLevel;

public class LogLevelFilterSettings {
    private final boolean enabled;
    private final LogLevel level;

    LogLevelFilterSettings(boolean enabled, LogLevel level) {
        this.enabled = enabled;
        this.level = level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public LogLevel getFilterLogLevel() {
        return level;
    }
}
