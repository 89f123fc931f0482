/*
 * Describes the logger settings fetched for an app key, zone and app version. ToastLogger calls
 * load first and only then reads the getters to build its filters.
 */
package com.pridalio.android.logger.settings;

import android.content.Context;

import com.pridalio.android.ServiceZone;
import com.pridalio.android.logger.LogLevel;
import com.pridalio.android.logger.LoggerConfig;

import java.util.List;

/**
 * The logger's settings: which logs are sent and how they are filtered.
 */
public interface Settings {
    String getName();

    String getApiVersion();

    boolean isNormalLogEnabled();

    boolean isSessionLogEnabled();

    boolean isCrashLogEnabled();

    boolean isLogLevelFilterEnabled();

    boolean isLogTypeFilterEnabled();

    boolean isDuplicateLogFilterEnabled();

    LogLevel getFilterLogLevel();

    List<String> getFilterLogTypes();

    /**
     * In seconds.
     */
    long getDuplicateLogExpireTime();

    boolean isNetworkInsightsEnabled();

    List<String> getNetworkInsightsUrls();

    /**
     * ToastLogger calls this on the client's queue before reading any getter.
     */
    void load(Context context, LoggerConfig config, ServiceZone phase, String appVersion);
}
