package com.pridalio.android.logger.filter;

import com.pridalio.android.logger.LogData;

/**
 * A named log filter: filter answers 0 to pass a log and 1 to drop it. A disabled filter passes
 * everything.
 */
public abstract class BaseLogFilter {
    private final String name;
    private final boolean enabled;

    protected BaseLogFilter(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract int filter(LogData logData);
}
