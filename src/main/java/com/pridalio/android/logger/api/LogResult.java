package com.pridalio.android.logger.api;

/**
 * How many logs the collector took.
 */
public class LogResult {
    private final int count;

    LogResult(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
