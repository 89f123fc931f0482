package com.pridalio.android.logger;

/**
 * The Log&amp;Crash logger's configuration: the project's app key and whether crashes are
 * reported.
 */
public class LoggerConfig {
    /**
     * The Log&amp;Crash collector, which also serves the logger settings; a setting, so a run can
     * point it elsewhere.
     */
    public static String collectorUrl = "https://api-logncrash.cloud.pridalio.com";

    private final String appKey;
    private final boolean crashReporterEnabled;

    LoggerConfig(Builder builder) {
        this.appKey = builder.appKey;
        this.crashReporterEnabled = builder.crashReporterEnabled;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isCrashReporterEnabled() {
        return crashReporterEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String appKey;
        private boolean crashReporterEnabled;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setEnabledCrashReporter(boolean enabled) {
            this.crashReporterEnabled = enabled;
            return this;
        }

        public LoggerConfig build() {
            if (appKey == null || appKey.isEmpty()) {
                throw new IllegalArgumentException("App key cannot be null or empty.");
            }
            return new LoggerConfig(this);
        }
    }
}
