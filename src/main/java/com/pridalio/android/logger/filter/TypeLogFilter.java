/*
 * While enabled, drops each log whose type is in the list; ToastLogger uses it for "NORMAL" logs
 * and for the console's type list.
 */
package com.pridalio.android.logger.filter;

import com.pridalio.android.logger.LogData;

import java.util.List;

/**
 * Drops logs whose type is in the list.
 */
public class TypeLogFilter extends BaseLogFilter {
    private final List<String> types;

    public TypeLogFilter(String name, List<String> types, boolean enabled) {
        super(name, enabled);
        this.types = types;
    }

    @Override
    public int filter(LogData logData) {
        // A null list passes every log, and so does an empty one.
        if (!isEnabled() || types == null) {
            return 0;
        }
        return types.contains(logData.getType()) ? 1 : 0;
    }
}
