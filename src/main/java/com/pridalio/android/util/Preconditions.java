/*
 * Guards that throw at once on bad input and otherwise return the checked value, so they can be
 * used inline.
 */
package com.pridalio.android.util;

import android.os.Looper;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static String checkNotEmpty(String string, String message) {
        // Only null and length 0 fail; a whitespace-only string passes.
        if (string == null || string.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return string;
    }

    public static void checkNotMainThread(String message) {
        // myLooper is null on a thread without a Looper, so such a thread passes as not main.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
