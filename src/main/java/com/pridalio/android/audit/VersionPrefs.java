/*
 * Persists, per SDK function, the last app versionCode and versionName that UsageAudit saw, in a
 * SecurePreferences store under fixed keys.
 */
package com.pridalio.android.audit;

import android.content.Context;

import com.pridalio.android.util.SecurePreferences;

/**
 * Stores the last seen app versionCode and versionName per SDK function.
 */
class VersionPrefs {
    private final SecurePreferences prefs;

    VersionPrefs(Context context) {
        prefs = new SecurePreferences(context, "com.pridalio.Audit.Preferences");
    }

    void saveVersionCode(String functionName, int versionCode) {
        String key = versionCodeKey(functionName);
        prefs.putInt(key, versionCode);
    }

    void saveVersionName(String functionName, String versionName) {
        String key = versionNameKey(functionName);
        prefs.putString(key, versionName);
    }

    /**
     * Returns 0 when nothing has been saved for this function, which UsageAudit treats as a change
     * unless the current code is also 0.
     */
    int loadVersionCode(String functionName) {
        String key = versionCodeKey(functionName);
        return prefs.getInt(key, 0);
    }

    /**
     * Returns null when nothing has been saved; UsageAudit compares with equalsIgnoreCase, which
     * gives false for null.
     */
    String loadVersionName(String functionName) {
        String key = versionNameKey(functionName);
        return prefs.getString(key, null);
    }

    /**
     * Keys embed the function name, so function foo gives app.version.code.foo.
     */
    private String versionCodeKey(String functionName) {
        return "app.version.code." + functionName;
    }

    private String versionNameKey(String functionName) {
        return "app.version.name." + functionName;
    }
}
