/*
 * Holds the duplicate filter's switch and its expire time, kept in seconds as the console sends
 * it.
 */
package com.pridalio.android.logger.api;

public class DuplicateLogFilterSettings {
    private final boolean enabled;
    private final long expireTime;

    DuplicateLogFilterSettings(boolean enabled, long expireTime) {
        this.enabled = enabled;
        this.expireTime = expireTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
