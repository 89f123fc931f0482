/*
 * Wraps the result object of the console's settings reply and reads each value from the JSON on
 * every call, with no caching. Required keys use the throwing getters, so a missing or unreadable
 * value comes out as JSONException. The networkInsights section is optional and yields false or
 * null when it is absent. The filter sections come back as this package's small filter-settings
 * holders.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.logger.LogLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The logger settings the console gives; a getter of a missing or malformed part throws
 * JSONException.
 */
public class ApiSettings {
    private final JSONObject json;

    ApiSettings(JSONObject json) {
        this.json = json;
    }

    public String getApiVersion() throws JSONException {
        return json.getString("apiVersion");
    }

    public boolean isNormalLogEnabled() throws JSONException {
        return json.getBoolean("enabledNormalLog");
    }

    public boolean isSessionLogEnabled() throws JSONException {
        return json.getBoolean("enabledSessionLog");
    }

    public boolean isCrashLogEnabled() throws JSONException {
        return json.getBoolean("enabledCrashLog");
    }

    public LogLevelFilterSettings getLogLevelFilterSettings() throws JSONException {
        JSONObject filter = json.getJSONObject("logLevelFilter");
        return new LogLevelFilterSettings(filter.getBoolean("enabled"),
                LogLevel.parse(filter.getString("logLevel"), LogLevel.DEFAULT_FILTER_LEVEL));
    }

    public LogTypeFilterSettings getLogTypeFilterSettings() throws JSONException {
        JSONObject filter = json.getJSONObject("logTypeFilter");
        // logTypes is optional; without it the type list is null, not empty.
        return new LogTypeFilterSettings(filter.getBoolean("enabled"), toList(filter.optJSONArray("logTypes")));
    }

    /**
     * The expire time is in seconds.
     */
    public DuplicateLogFilterSettings getDuplicateLogFilterSettings() throws JSONException {
        JSONObject filter = json.getJSONObject("duplicateLogFilter");
        return new DuplicateLogFilterSettings(filter.getBoolean("enabled"), filter.getLong("expireTime"));
    }

    public boolean isNetworkInsightsEnabled() {
        JSONObject insights = json.optJSONObject("networkInsights");
        // False when the section is missing and also when it has no enabled flag.
        return insights != null && insights.optBoolean("enabled");
    }

    public List<String> getNetworkInsightsUrls() throws JSONException {
        JSONObject insights = json.optJSONObject("networkInsights");
        // Null when the section is missing, and also when it has no urls array.
        return insights != null ? toList(insights.optJSONArray("urls")) : null;
    }

    /**
     * Null in, null out. An element getString cannot read throws JSONException, and the whole list
     * is lost.
     */
    private static List<String> toList(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
