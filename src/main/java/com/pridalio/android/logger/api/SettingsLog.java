/*
 * Writes a message to logcat at debug level under the given tag.
 */
package com.pridalio.android.logger.api;

import android.util.Log;

final class SettingsLog {

    private SettingsLog() {
    }

    static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
