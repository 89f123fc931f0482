/*
 * Typed wrapper over one SharedPreferences file: each getter returns the stored value or the given
 * default, and each put writes a single key.
 */
package com.pridalio.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's private key-value store: one private preferences file per name.
 */
public class SecurePreferences {
    private final SharedPreferences preferences;

    public SecurePreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously; getters see the new value at once, but a process
        // killed right after may lose it.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A key stored under another type makes SharedPreferences throw ClassCastException.
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
