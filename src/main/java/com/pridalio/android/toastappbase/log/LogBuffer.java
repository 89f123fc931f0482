/*
 * Keeps the most recent log lines as one bounded string, with every access synchronized on the
 * instance.
 */
package com.pridalio.android.toastappbase.log;

import android.text.TextUtils;

class LogBuffer {

    private final StringBuilder buffer = new StringBuilder();

    /**
     * A line of limit characters or more is cut to limit-1 characters plus a newline; for example,
     * limit 5 turns "abcdefg" into "abcd\n".
     */
    private String truncateLine(final String line, final int limit) {
        if (line.length() >= limit) {
            return line.substring(0, limit - 1) + "\n";
        }
        return line + "\n";
    }


    public synchronized String getText() {
        return this.buffer.toString();
    }

    public synchronized void append(final String line, final int maxLength, final int maxSize) {
        if (TextUtils.isEmpty(line)) {
            return;
        }

        final String s = truncateLine(line, maxLength);
        this.buffer.append(s);

        // Drops the oldest characters from the front, which can cut the first remaining line
        // partway through.
        if (this.buffer.length() > maxSize) {
            final int leftRemove = this.buffer.length() - maxSize;
            this.buffer.delete(0, leftRemove);
        }
    }
}
