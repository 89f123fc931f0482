/*
 * Static entry point that forwards to the ToastCore singleton. initialize() runs the core setup at
 * most once per process behind a synchronized flag; the other calls delegate directly, and
 * getContext() throws until initialization has happened.
 */
package com.pridalio.android;

import android.content.Context;

import com.pridalio.android.util.Preconditions;

import java.util.List;

public class ToastSdk {
    private static boolean initialized = false;
    private static boolean enabled;

    @Deprecated
    public static synchronized void initialize(Context context) {
        // Repeat calls only log, and the flag is set after core setup returns, so a throwing setup
        // leaves it false.
        if (initialized) {
            AppLogger.debug("ToastSdk", "It has already been initialized.");
            return;
        }
        Preconditions.checkNotNull(context, "context cannot be null.");
        ToastCore.getInstance().initialize(context);
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static Context getContext() {
        return ToastCore.getInstance().getContext();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setUserId(String userId) {
        ToastCore.getInstance().setUserId(userId);
    }

    public static void setPolicies(List<String> policies) {
        ToastCore.getInstance().setPolicies(policies);
    }

    public static String getVersion() {
        return "0.21.2";
    }
}
