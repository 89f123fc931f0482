/*
 * Closes a possibly null Closeable and swallows any IOException from close, for cleanup where a
 * close failure can't be acted on.
 */
package com.pridalio.android.push.io;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing to recover.
        }
    }
}
