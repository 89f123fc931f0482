/*
 * Every level-specific method funnels into one private log method, which first appends the line to
 * an in-memory trail and then decides whether to forward it to ToastLogger. The thresholds and
 * trail limits that log reads are plain fields changed by the setters. The trail and the optional
 * crash-data adapter are read only when sendHandledExceptionLog builds a report, which
 * sendCrashTrackingLog also goes through.
 */
package com.pridalio.android.toastappbase.log;

import android.app.Application;

import com.pridalio.android.ToastSdk;
import com.pridalio.android.logger.LoggerConfig;
import com.pridalio.android.logger.ToastLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * BaseLog's Logger on the Log&amp;Crash logger. Logs at or above the send level go to the
 * collector (TRACKING_LOG ones never do); logs at or above the crash-tracking level are kept in a
 * trail that goes with each exception report.
 */
public class LogNCrashLogger implements Logger {
    /**
     * The trail attached to each report under the key trackingLog; each append is capped by
     * maxLineLength and the total by maxTrackingSize.
     */
    private final LogBuffer trackingLog = new LogBuffer();
    /**
     * Defaults: 1024 characters per trail line and 16 * 1024 = 16384 for the whole trail, until
     * setCrashTrackingLogSize replaces both.
     */
    private int maxLineLength = 1024;
    private int maxTrackingSize = 16 * 1024;
    /**
     * By default only WARN and ERROR are sent to the collector.
     */
    private LogLevel sendLevel = LogLevel.WARN;
    /**
     * By default DEBUG and above are trailed, so only VERBOSE is left out.
     */
    private LogLevel trackingLevel = LogLevel.DEBUG;
    /**
     * Null until setCrashDataAdapter; then reports carry only extra and the trail.
     */
    private CrashDataAdapter crashDataAdapter;

    public LogNCrashLogger() {
    }

    /**
     * Starts the SDK and the logger for the app key unless they already run.
     */
    public void init(Application application, String appKey) {
        ToastSdk.initialize(application);
        // Guarded so a repeated init does not initialize the logger again with another key;
        // ToastSdk.initialize runs on every call.
        if (!ToastLogger.isInitialized()) {
            ToastLogger.initialize(LoggerConfig.newBuilder().setAppKey(appKey).build());
        }
    }

    private void log(LogLevel level, LogType type, String tag, String msg) {
        // compareTo follows declaration order VERBOSE < DEBUG < INFO < WARN < ERROR; with
        // trackingLevel DEBUG, an INFO line is trailed and a VERBOSE one is not.
        if (level.compareTo(trackingLevel) >= 0) {
            trackingLog.append(level + "/" + tag + ": " + msg, maxLineLength, maxTrackingSize);
        }
        // Checked after the trail append, so TRACKING_LOG lines and lines below sendLevel still
        // reach the trail; with the defaults, an INFO line is trailed but not sent.
        if (type == LogType.TRACKING_LOG || level.compareTo(sendLevel) < 0) {
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("tag", tag);
        fields.put("baseLogType", type.name());
        // VERBOSE and DEBUG both arrive at the logger as DEBUG.
        ToastLogger.log(level.toLoggerLevel(), msg, fields);
    }

    @Override
    public void d(LogType type, String tag, String msg) {
        log(LogLevel.DEBUG, type, tag, msg);
    }

    @Override
    public void d(LogType type, String tag, String msg, Object... args) {
        // String.format runs before any level check, so formatting costs are paid, and a bad
        // format string throws, even for a line that is then dropped.
        log(LogLevel.DEBUG, type, tag, String.format(msg, args));
    }

    @Override
    public void e(LogType type, String tag, String msg, Object... args) {
        log(LogLevel.ERROR, type, tag, String.format(msg, args));
    }

    @Override
    public void e(LogType type, String tag, String msg) {
        log(LogLevel.ERROR, type, tag, msg);
    }

    @Override
    public void i(LogType type, String tag, String msg, Object... args) {
        log(LogLevel.INFO, type, tag, String.format(msg, args));
    }

    @Override
    public void i(LogType type, String tag, String msg) {
        log(LogLevel.INFO, type, tag, msg);
    }

    @Override
    public void v(LogType type, String tag, String msg) {
        log(LogLevel.VERBOSE, type, tag, msg);
    }

    @Override
    public void v(LogType type, String tag, String msg, Object... args) {
        log(LogLevel.VERBOSE, type, tag, String.format(msg, args));
    }

    @Override
    public void w(LogType type, String tag, String msg) {
        log(LogLevel.WARN, type, tag, msg);
    }

    @Override
    public void w(LogType type, String tag, String msg, Object... args) {
        log(LogLevel.WARN, type, tag, String.format(msg, args));
    }

    @Override
    public void sendCrashTrackingLog(Throwable throwable) {
        // String.valueOf turns a null throwable into "null", so the metadata is never null.
        sendHandledExceptionLog(String.valueOf(throwable), throwable, null);
    }

    @Override
    public void sendHandledExceptionLog(String metaData, Throwable throwable, Map<String, Object> extra) {
        Map<String, Object> fields = new HashMap<>();
        // getUserCrashData is called twice, once for the null test and once to copy its entries.
        if (crashDataAdapter != null && crashDataAdapter.getUserCrashData() != null) {
            fields.putAll(crashDataAdapter.getUserCrashData());
        }
        if (extra != null) {
            // Added after the adapter's data, so an extra key replaces an adapter key of the same
            // name.
            fields.putAll(extra);
        }
        // Added last, so any trackingLog key from the adapter or extra is overwritten by the
        // trail.
        fields.put("trackingLog", trackingLog.getText());
        ToastLogger.report(metaData, throwable, fields);
    }

    @Override
    public void setUserField(String key, Object value) {
        ToastLogger.setUserField(key, value);
    }

    @Override
    public void setCrashDataAdapter(CrashDataAdapter adapter) {
        crashDataAdapter = adapter;
    }

    /**
     * maxRequest caps one line of the trail, maxBufferedSize the whole trail, in characters.
     */
    @Override
    public void setCrashTrackingLogSize(int maxRequest, int maxBufferedSize) {
        // Stored without checks and used only by later appends.
        maxLineLength = maxRequest;
        maxTrackingSize = maxBufferedSize;
    }

    @Override
    public void setSendLogLevel(LogLevel logLevel) {
        sendLevel = logLevel;
    }

    @Override
    public void setCrashTrackingMinLogLevel(LogLevel logLevel) {
        trackingLevel = logLevel;
    }
}
