package com.pridalio.android.logger.filter;

import java.util.Arrays;

/**
 * A filter of crash logs.
 */
public class CrashLogFilter extends TypeLogFilter {

    /**
     * Construct a crash log filter.
     *
     * @param enabled is enabled
     */
    public CrashLogFilter(boolean enabled) {
        // Hands these three type names to TypeLogFilter; the filter name is always
        // "CrashLogFilter".
        super("CrashLogFilter", Arrays.asList(
                "CRASH",
                "CRASH_FROM_INACTIVATED_STATE",
                "HANDLED"
        ), enabled);
    }
}
