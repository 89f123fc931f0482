/*
 * Thin static wrappers over android.util.Log that pass a tag and message, and for errors
 * optionally a throwable, to the error, debug or info level unchanged.
 */
package com.pridalio.android.push;

import android.util.Log;

/**
 * The push library's logcat output.
 */
public final class PushLog {

    private PushLog() {
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }
}
