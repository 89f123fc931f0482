/*
 * Persists settings as a JSON string in a private SharedPreferences file and reads them back,
 * keyed by app version. save writes every getter of the given Settings into a JSONObject. load
 * reads the string for the app version and parses it back into a PreferencesSettings. Missing keys
 * fall back to the same defaults DefaultSettings uses.
 */
package com.pridalio.android.logger.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pridalio.android.ServiceZone;
import com.pridalio.android.logger.LogLevel;
import com.pridalio.android.logger.LoggerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A settings loader that fetch setting information via SharedPreferences.
 */
class PreferencesSettings extends BaseSettings {

    /**
     * Throws JSONException when the stored text is not a valid JSON object. load passes that
     * exception on to its caller.
     */
    private PreferencesSettings(String jsonText) throws JSONException {
        this(new JSONObject(jsonText));
    }

    private PreferencesSettings(JSONObject json) {
        super("Preferences");

        // Each opt call returns its second argument when the key is absent, so an entry saved
        // without a key still gives a complete settings object.
        apiVersion = json.optString("apiVersion", "0.0.0");

        normalLogEnabled = json.optBoolean("enabledNormalLog", true);
        sessionLogEnabled = json.optBoolean("enabledSessionLog", true);
        crashLogEnabled = json.optBoolean("enabledCrashLog", true);

        logLevelFilterEnabled = json.optBoolean("enabledLogLevelFilter", false);
        logTypeFilterEnabled = json.optBoolean("enabledLogTypeFilter", false);
        duplicateLogFilterEnabled = json.optBoolean("enabledDuplicateLogFilter", false);

        // A missing level name falls back to the default level's name, and defaultLogLevel is also
        // passed to LogLevel.parse as its fallback.
        filterLogLevel = LogLevel.parse(
                json.optString("filterLogLevel", defaultLogLevel.getName()), defaultLogLevel);
        duplicateLogExpireTime = json.optLong("duplicateLogExpireTime", 2);

        JSONArray logTypesArray = json.optJSONArray("filterLogTypes");
        // When the array is absent, filterLogTypes is not assigned here and keeps the value it had
        // after the super constructor ran.
        if (logTypesArray != null) {
            List<String> logTypeList = new ArrayList<>();
            for (int i = 0; i < logTypesArray.length(); i++) {
                String logType = logTypesArray.optString(i);
                logTypeList.add(logType);
            }
            filterLogTypes = logTypeList;
        }

        networkInsightsEnabled = json.optBoolean("enabledNetworkInsights", false);
        JSONArray urlsArray = json.optJSONArray("networkInsightsUrls");
        if (urlsArray != null) {
            List<String> urlList = new ArrayList<>();
            for (int i = 0; i < urlsArray.length(); i++) {
                // An element that getString rejects is printed and skipped, so one bad entry does
                // not discard the rest of the list.
                try {
                    String url = urlsArray.getString(i);
                    urlList.add(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            networkInsightsUrls = urlList;
        }
    }

    /**
     * Returns null when no string is stored or it is empty, which ConsoleSettingsLoader treats as
     * "use defaults".
     */
    static Settings load(Context context, String appVersion) throws JSONException {
        String storedJson = getStoredJson(context, appVersion);
        if (TextUtils.isEmpty(storedJson)) {
            return null;
        } else {
            return new PreferencesSettings(storedJson);
        }
    }

    /**
     * Does nothing; instances are populated only through the JSON constructor.
     */
    @Override
    public void load(Context context, LoggerConfig config, ServiceZone phase, String appVersion) {
    }

    static void save(Context context, String appVersion, Settings settings) throws JSONException {
        // putOpt skips null values, so a null API version is left out and reads back as "0.0.0".
        JSONObject json = new JSONObject();
        json.putOpt("apiVersion", settings.getApiVersion());

        json.putOpt("enabledNormalLog", settings.isNormalLogEnabled());
        json.putOpt("enabledSessionLog", settings.isSessionLogEnabled());
        json.putOpt("enabledCrashLog", settings.isCrashLogEnabled());

        json.putOpt("enabledLogLevelFilter", settings.isLogLevelFilterEnabled());
        json.putOpt("enabledLogTypeFilter", settings.isLogTypeFilterEnabled());
        json.putOpt("enabledDuplicateLogFilter",settings.isDuplicateLogFilterEnabled());

        json.putOpt("filterLogLevel", settings.getFilterLogLevel());
        json.putOpt("duplicateLogExpireTime", settings.getDuplicateLogExpireTime());

        // A null list writes no key, so load keeps the inherited value rather than an empty list.
        List<String> filterLogTypes = settings.getFilterLogTypes();
        if (filterLogTypes != null) {
            JSONArray jsonArray = new JSONArray();
            for (String logType : filterLogTypes) {
                jsonArray.put(logType);
            }
            json.putOpt("filterLogTypes", jsonArray);
        }

        json.putOpt("enabledNetworkInsights", settings.isNetworkInsightsEnabled());
        List<String> networkInsightsUrls = settings.getNetworkInsightsUrls();
        if (networkInsightsUrls != null) {
            JSONArray jsonArray = new JSONArray();
            for (String url : networkInsightsUrls) {
                jsonArray.put(url);
            }
            json.putOpt("networkInsightsUrls", jsonArray);
        }

        // Each app version has its own preference key, so saving overwrites only the entry for
        // this version.
        storeString(context, appVersion, json.toString());
    }

    private static String getStoredJson(Context context, String appVersion) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(appVersion, null);
    }

    private static void storeString(Context context, String appVersion, String value) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(appVersion, value);
        // apply commits to memory at once and writes to disk in the background; a following load
        // in the same process already sees the new value.
        editor.apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        // Every read and write goes through this one private preferences file.
        return context.getSharedPreferences("com.pridalio.logger.LoggerSettings.Preferences",
                Context.MODE_PRIVATE);
    }
}
