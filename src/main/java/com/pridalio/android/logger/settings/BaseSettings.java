/*
 * Holds the complete set of logger settings values for this package and serves them through the
 * Settings getters. Subclasses fill the package-private fields, either in their constructors
 * (DefaultSettings, PreferencesSettings) or during load (ConsoleSettingsLoader). copyFrom lets one
 * instance take over every value of another, which ConsoleSettingsLoader does when its fetch
 * fails. Getters return the fields as they stand, so a field no subclass sets reads as Java's zero
 * value: false, 0 or null.
 */
package com.pridalio.android.logger.settings;

import com.pridalio.android.logger.LogLevel;

import java.util.List;

/**
 * It is the base class for any settings supported by the Logger.
 */
abstract class BaseSettings implements Settings {

    /**
     * DefaultSettings assigns this directly. PreferencesSettings uses it both for an absent key
     * and as the fallback passed to LogLevel.parse.
     */
    static final LogLevel defaultLogLevel = LogLevel.DEFAULT_FILTER_LEVEL;
    /**
     * Null means no list: PreferencesSettings.save omits null lists and its reader leaves them
     * null when absent.
     */
    static final List<String> defaultLogTypes = null;
    /**
     * Follows the same null convention as defaultLogTypes and serves as DefaultSettings' value for
     * networkInsightsUrls.
     */
    static final List<String> defaultUrls = null;

    /**
     * Not final, because copyFrom replaces it with the source's name.
     */
    private String name;
    /**
     * Stays null until a subclass or copyFrom sets it.
     */
    String apiVersion = null;

    /**
     * Package-private so subclasses in this package assign fields directly.
     */
    boolean normalLogEnabled;
    boolean sessionLogEnabled;
    boolean crashLogEnabled;

    boolean logLevelFilterEnabled;
    boolean logTypeFilterEnabled;
    boolean duplicateLogFilterEnabled;

    LogLevel filterLogLevel;
    List<String> filterLogTypes;
    /**
     * DefaultSettings uses 2 here, the same fallback PreferencesSettings reads for an absent
     * duplicateLogExpireTime key.
     */
    long duplicateLogExpireTime;

    boolean networkInsightsEnabled;
    /**
     * May be null when no list was stored or fetched, so readers of getNetworkInsightsUrls must
     * allow for null.
     */
    List<String> networkInsightsUrls;

    /**
     * The name records where the values came from: "Console", "Default" or "Preferences" in the
     * subclasses here.
     */
    BaseSettings(String name) {
        this.name = name;
    }

    /**
     * Copies every field, name included, so this object then reports the source's name. Lists are
     * shared by reference, not duplicated.
     */
    void copyFrom(Settings settings) {
        name = settings.getName();
        apiVersion = settings.getApiVersion();

        normalLogEnabled = settings.isNormalLogEnabled();
        sessionLogEnabled = settings.isSessionLogEnabled();
        crashLogEnabled = settings.isCrashLogEnabled();

        logLevelFilterEnabled = settings.isLogLevelFilterEnabled();
        logTypeFilterEnabled = settings.isLogTypeFilterEnabled();
        duplicateLogFilterEnabled = settings.isDuplicateLogFilterEnabled();

        filterLogLevel = settings.getFilterLogLevel();
        filterLogTypes = settings.getFilterLogTypes();
        duplicateLogExpireTime = settings.getDuplicateLogExpireTime();

        networkInsightsEnabled = settings.isNetworkInsightsEnabled();
        networkInsightsUrls = settings.getNetworkInsightsUrls();
    }

    @Override
    public String getName() {
        // Reports the subclass's label until copyFrom runs. A ConsoleSettingsLoader that fell back
        // therefore reports "Preferences" or "Default".
        return name;
    }

    @Override
    public String getApiVersion() {
        return apiVersion;
    }

    @Override
    public boolean isNormalLogEnabled() {
        return normalLogEnabled;
    }

    @Override
    public boolean isSessionLogEnabled() {
        return sessionLogEnabled;
    }

    @Override
    public boolean isCrashLogEnabled() {
        return crashLogEnabled;
    }

    @Override
    public boolean isLogLevelFilterEnabled() {
        return logLevelFilterEnabled;
    }

    @Override
    public boolean isLogTypeFilterEnabled() {
        return logTypeFilterEnabled;
    }

    @Override
    public boolean isDuplicateLogFilterEnabled() {
        return duplicateLogFilterEnabled;
    }

    @Override
    public LogLevel getFilterLogLevel() {
        return filterLogLevel;
    }

    @Override
    public List<String> getFilterLogTypes() {
        // Returns the held reference itself, so a caller that changes the list changes this
        // object's value too.
        return filterLogTypes;
    }

    @Override
    public long getDuplicateLogExpireTime() {
        return duplicateLogExpireTime;
    }

    @Override
    public boolean isNetworkInsightsEnabled() {
        return networkInsightsEnabled;
    }

    @Override
    public List<String> getNetworkInsightsUrls() {
        // Like getFilterLogTypes, this returns the held reference and may be null.
        return networkInsightsUrls;
    }

    @Override
    public String toString() {
        // Dumps every field; null lists print as "null".
        return "========================= Logger Settings =========================" + "\n" +
                "Name: " + name + "\n" +
                "-------------------------------------------------------------------" + "\n" +
                "ApiVersion: " + apiVersion + "\n" +
                "-------------------------------------------------------------------" + "\n" +
                "Enabled Normal Log: " + normalLogEnabled + "\n" +
                "Enabled Session Log: " + sessionLogEnabled + "\n" +
                "Enabled Crash Log: " + crashLogEnabled + "\n" +
                "-------------------------------------------------------------------" + "\n" +
                "Enabled Log Level Filter: " + logLevelFilterEnabled + "\n" +
                "Filter Log Level: " + filterLogLevel + "\n" +
                "-------------------------------------------------------------------" + "\n" +
                "Enabled Log Type Filter: " + logTypeFilterEnabled + "\n" +
                "Filter Log Types: " + filterLogTypes + "\n" +
                "-------------------------------------------------------------------" + "\n" +
                "Enabled Duplicate Log Filter: " + duplicateLogFilterEnabled + "\n" +
                "Duplicated Log Expired Time: " + duplicateLogExpireTime + "\n" +
                "-------------------------------------------------------------------" + "\n" +
                "Enabled Network Insights: " + networkInsightsEnabled + "\n" +
                "NetworkInsights Urls: " + networkInsightsUrls + "\n" +
                "===================================================================" + "\n";
    }
}
