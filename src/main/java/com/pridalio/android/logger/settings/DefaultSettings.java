/*
 * Holds fixed fallback settings that are used when no fetched or stored settings are available.
 * Every value is set in the constructor. All three log kinds are enabled, and the level, type and
 * duplicate filters are off.
 */
package com.pridalio.android.logger.settings;

import android.content.Context;

import com.pridalio.android.ServiceZone;
import com.pridalio.android.logger.LoggerConfig;

/**
 * It works like a mock object for case to fetch settings is failed.
 */
public class DefaultSettings extends BaseSettings {

    public DefaultSettings() {
        super("Default");

        apiVersion = "0.0.0";

        normalLogEnabled = true;
        sessionLogEnabled = true;
        crashLogEnabled = true;

        logLevelFilterEnabled = false;
        logTypeFilterEnabled = false;
        duplicateLogFilterEnabled = false;

        filterLogLevel = defaultLogLevel;
        filterLogTypes = defaultLogTypes;
        // Same value as the fallback PreferencesSettings uses when the stored JSON has no expire
        // time.
        duplicateLogExpireTime = 2;

        networkInsightsEnabled = false;
        networkInsightsUrls = defaultUrls;
    }

    /**
     * Does nothing, since all values are fixed at construction.
     */
    @Override
    public void load(Context context, LoggerConfig config, ServiceZone phase, String appVersion) {
    }
}
