/*
 * Holds the type filter's switch and type list; the list is null when the console sent no
 * logTypes.
 */
package com.pridalio.android.logger.api;

import java.util.List;

public class LogTypeFilterSettings {
    private final boolean enabled;
    private final List<String> types;

    LogTypeFilterSettings(boolean enabled, List<String> types) {
        this.enabled = enabled;
        this.types = types;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getFilterLogTypes() {
        return types;
    }
}
