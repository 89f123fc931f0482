/*
 * Null-tolerant equality: two nulls match, and a null first argument never calls equals.
 */
package com.pridalio.android.util;

public final class EqualityUtils {

    private EqualityUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
