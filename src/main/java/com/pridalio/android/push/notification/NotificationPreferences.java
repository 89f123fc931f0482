/*
 * Persists notification defaults in a private SharedPreferences file: a default channel id, a
 * channel name, and NotificationOptions serialized as a JSON string. One shared instance, created
 * under a lock, serves all callers. Writes go through apply, so they update memory at once and
 * reach disk later.
 */
package com.pridalio.android.push.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridalio.android.push.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationPreferences {
    private static NotificationPreferences instance;

    private static final String PREF_NAME = "com.pridalio.Notification.Preferences";
    private static final String OPTIONS_KEY = "default-options";
    private static final String CHANNEL_ID_KEY = "default-channel-id";
    private static final String CHANNEL_NAME_KEY = "default-channel-name";
    private SharedPreferences preferences;

    static synchronized NotificationPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationPreferences(context);
        }
        return instance;
    }

    private NotificationPreferences(Context context) {
        this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    String getDefaultChannelId() {
        return preferences.getString(CHANNEL_ID_KEY, null);
    }

    void setDefaultChannelId(String defaultChannelId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CHANNEL_ID_KEY, defaultChannelId);
        editor.apply();
    }

    String getDefaultChannelName() {
        return preferences.getString(CHANNEL_NAME_KEY, null);
    }

    void setDefaultChannelName(String defaultChannelName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CHANNEL_NAME_KEY, defaultChannelName);
        editor.apply();
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON fails to parse, so callers
     * cannot tell the two cases apart.
     */
    NotificationOptions getDefaultOptions() {
        String optionString = preferences.getString(OPTIONS_KEY, null);

        if (optionString == null) {
            return null;
        }

        try {
            return new NotificationOptions(new JSONObject(optionString));
        } catch (JSONException e) {
            PushLog.logError("NotificationPreferences", "Failed to get default notification options", e);
        }

        return null;
    }

    /**
     * Null removes the stored options. If toJson throws, the error is logged and apply commits an
     * edit with no changes, so the previous value stays.
     */
    void setDefaultOptions(NotificationOptions options) {
        SharedPreferences.Editor editor = preferences.edit();
        if (options == null) {
            editor.remove(OPTIONS_KEY);
        } else {
            try {
                editor.putString(OPTIONS_KEY, options.toJson().toString());
            } catch (JSONException e) {
                PushLog.logError("NotificationPreferences", "Failed to set default notification options", e);
            }
        }
        editor.apply();
    }
}
