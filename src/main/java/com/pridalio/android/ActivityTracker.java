/*
 * Static, non-instantiable accessor that returns the LocalBroadcastManager for a given context.
 */
package com.pridalio.android;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Where the SDK's in-process broadcasts are sent.
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static LocalBroadcastManager getLocalBroadcastManager(Context context) {
        // LocalBroadcastManager keeps one instance per process, so every caller gets the same
        // manager.
        return LocalBroadcastManager.getInstance(context);
    }
}
