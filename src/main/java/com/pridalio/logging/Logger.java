/*
 * Logs to Logcat and keeps an in-memory tail of recent messages, each as class name, " :: ", then
 * the message.
 */
package com.pridalio.logging;

import android.util.Log;

public class Logger {

    private static final StringBuilder buffer = new StringBuilder();
    private static int maxBufferLength = 10000;

    public static synchronized void log(String className, String message) {
        Log.d(className, message);
        String fullMessage = String.format("%s :: %s", className, message);
        buffer.append(fullMessage).append("\n");
        // Keep only the most recent maxBufferLength characters.
        if (buffer.length() > maxBufferLength) {
            // E.g. at length 10040 the first 40 characters go, which may cut a line midway.
            buffer.delete(0, buffer.length() - maxBufferLength);
        }
    }
}
