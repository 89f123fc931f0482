/*
 * Passes a colour resource id to AppContext and returns the colour it resolves, keeping no state.
 */
package com.veltetor.student.base.util;

import com.veltetor.student.util.AppContext;

/**
 * Colours of the app's resources.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(int res) {
        return AppContext.getColor(res);
    }
}
