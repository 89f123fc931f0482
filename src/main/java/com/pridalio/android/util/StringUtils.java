/*
 * Null-or-empty test; a whitespace-only string counts as not empty.
 */
package com.pridalio.android.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
