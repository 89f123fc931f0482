/*
 * Defines the sink that BaseLog forwards to: per-level methods tagged with a LogType, crash and
 * handled-exception reporting, and settings for user fields, buffer size and level thresholds.
 */
package com.pridalio.android.toastappbase.log;

import java.util.Map;

public interface Logger {

    /**
     * BaseLog calls only the three-argument variants of these level methods.
     */
    void d(LogType type, String tag, String msg);

    void d(LogType type, String tag, String msg, Object... args);

    void e(LogType type, String tag, String msg, Object... args);

    void e(LogType type, String tag, String msg);

    void i(LogType type, String tag, String msg, Object... args);

    void i(LogType type, String tag, String msg);

    void v(LogType type, String tag, String msg);

    void v(LogType type, String tag, String msg, Object... args);

    void w(LogType type, String tag, String msg);

    void w(LogType type, String tag, String msg, Object... args);

    void sendCrashTrackingLog(Throwable throwable);

    void sendHandledExceptionLog(String metaData, Throwable throwable, Map<String, Object> extra);

    void setUserField(String key, Object value);

    void setCrashDataAdapter(CrashDataAdapter adapter);

    void setCrashTrackingLogSize(int maxRequest, int maxBufferedSize);

    void setSendLogLevel(LogLevel logLevel);

    void setCrashTrackingMinLogLevel(LogLevel logLevel);

    /**
     * Category attached to each message; BaseLog uses ANALYTICS_LOG when none is given.
     */
    enum LogType {
        ANALYTICS_LOG, TRACKING_LOG, REPORT_TO_SERVER
    }

}
