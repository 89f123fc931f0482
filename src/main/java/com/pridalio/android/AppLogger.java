/*
 * Static pass-throughs to android.util.Log at debug, info and error levels; each caller supplies
 * its own tag.
 */
package com.pridalio.android;

import android.util.Log;

/**
 * The SDK's own logcat output.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * Log.e also writes the throwable's stack trace after the message.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
