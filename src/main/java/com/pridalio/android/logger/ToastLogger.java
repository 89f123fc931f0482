/*
 * Holds the process-wide Log&Crash client. initialize builds one LogClient for the collector URL
 * and app key, queues the loading of the console filters on it, wires a crash reporter and monitor
 * when the config asks for them, and only then publishes the client. log and report read that
 * client once and return silently until it exists. Both merge the shared user fields with the
 * per-call fields. setUserField edits that shared map, and the crash reporter reads copies of it
 * through UserFields.
 */
package com.pridalio.android.logger;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.pridalio.android.AppLogger;
import com.pridalio.android.ServiceZone;
import com.pridalio.android.ToastCore;
import com.pridalio.android.ToastSdk;
import com.pridalio.android.crash.CrashMonitor;
import com.pridalio.android.crash.CrashReporter;
import com.pridalio.android.crash.HandledCrashLogBuilder;
import com.pridalio.android.crash.StackTraceTextCollector;
import com.pridalio.android.crash.UserFieldsProvider;
import com.pridalio.android.crash.transport.FatewaveTransport;
import com.pridalio.android.lifecycle.AppInfo;
import com.pridalio.android.logger.filter.BaseLogFilter;
import com.pridalio.android.logger.filter.CrashLogFilter;
import com.pridalio.android.logger.filter.DuplicateLogFilter;
import com.pridalio.android.logger.filter.LogLevelFilter;
import com.pridalio.android.logger.filter.TypeLogFilter;
import com.pridalio.android.logger.settings.ConsoleSettingsLoader;
import com.pridalio.android.logger.settings.Settings;

import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Log&amp;Crash logger: sends the app's logs and, when the configuration asks for it, its
 * crashes to the collector, filtered by the settings fetched from the console. Needs an
 * initialized ToastSdk.
 */
public final class ToastLogger {
    private static final String TAG = "ToastLogger";
    /**
     * Written by setUserField on any thread and read by log, report and the crash reporter's
     * provider, hence a concurrent map; it refuses null keys and values.
     */
    private static final Map<String, Object> userFields = new ConcurrentHashMap<>();
    /**
     * Volatile, so callers on other threads see the client once initialize publishes it; null
     * means not initialized.
     */
    private static volatile LogClient client;

    private ToastLogger() {
    }

    /**
     * Synchronized, so two concurrent first calls cannot both build a client; once a client
     * exists, later calls only log a debug line and ignore their config.
     */
    public static synchronized void initialize(LoggerConfig config) {
        if (client != null) {
            AppLogger.debug(TAG, "It has already been initialized.");
            return;
        }
        Context context = ToastSdk.getContext();
        LogClient logClient;
        try {
            logClient = new LogClient(context, LoggerConfig.collectorUrl, ServiceType.NORMAL,
                    config.getAppKey(), ToastSdk.getVersion());
        } catch (MalformedURLException e) {
            // client stays null here, so the logger remains uninitialized and a later initialize
            // call can try again.
            AppLogger.error(TAG, "Invalid collector URL.", e);
            return;
        }
        logClient.initialize();
        // Posted before any log, so every log passes the loaded settings' filters.
        logClient.post(() -> logClient.setFilters(loadFilters(context, config)));
        // The reporter sends through the same client, and it gets the user-field provider before
        // the monitor starts.
        if (config.isCrashReporterEnabled()) {
            CrashReporter reporter = new CrashReporter(logClient, new FatewaveTransport());
            reporter.setActivityTracker(new UserFields());
            logClient.setCrashReporter(reporter);
            CrashMonitor.create(new StackTraceTextCollector(), reporter).start();
        }
        // Published last, so log and report never see a client whose filter loading is not yet
        // queued or whose crash reporter is not yet set.
        client = logClient;
    }

    public static boolean isInitialized() {
        return client != null;
    }

    /**
     * A "NORMAL" log with the user fields and the given fields; dropped before initialize.
     */
    public static void log(LogLevel level, String message, Map<String, Object> fields) {
        // Read once into a local so the whole call uses one client even if the field changes.
        LogClient logClient = client;
        if (logClient == null) {
            return;
        }
        LogData logData = new LogData();
        // Per-call fields are put after the user fields, so on a shared key the per-call value
        // wins: user field "user"="a" plus fields {"user":"b"} gives "b".
        logData.putAll(userFields);
        if (fields != null) {
            logData.putAll(fields);
        }
        logData.setLogType("NORMAL");
        logData.setLogLevel(level);
        logData.setLogMessage(message);
        logClient.log(logData);
    }

    /**
     * A handled exception as a "HANDLED" crash log, its stack trace as the dump.
     */
    public static void report(String message, Throwable throwable, Map<String, Object> fields) {
        LogClient logClient = client;
        if (logClient == null) {
            return;
        }
        // A fresh copy, so the per-call fields never reach the shared map.
        Map<String, Object> allFields = new HashMap<>(userFields);
        if (fields != null) {
            allFields.putAll(fields);
        }
        // The full stack trace text as UTF-8 bytes, Base64-encoded with NO_WRAP so the dump has no
        // line breaks.
        byte[] dump = Log.getStackTraceString(throwable).getBytes(StandardCharsets.UTF_8);
        logClient.log(new HandledCrashLogBuilder()
                .setMessage(message)
                .setDumpData(Base64.encodeToString(dump, Base64.NO_WRAP))
                .setTag(ToastCore.getInstance().getSessionId())
                .setUserFields(allFields)
                .build());
    }

    /**
     * A null value removes the field.
     */
    public static void setUserField(String key, Object value) {
        // The map refuses null values, so a null turns into a removal.
        if (value == null) {
            userFields.remove(key);
        } else {
            userFields.put(key, value);
        }
    }

    /**
     * Runs on the client's post queue, not on the caller's thread. It loads the console settings
     * and builds five filters in a fixed order.
     */
    private static List<BaseLogFilter> loadFilters(Context context, LoggerConfig config) {
        Settings settings = new ConsoleSettingsLoader();
        settings.load(context, config, ServiceZone.DEFAULT, AppInfo.getVersionName(context));
        AppLogger.info(TAG, "Logger settings: " + settings);
        List<BaseLogFilter> filters = new ArrayList<>();
        // Enabled exactly when normal logs are switched off, and then it drops every "NORMAL" log.
        filters.add(new TypeLogFilter("NormalLogFilter", Collections.singletonList("NORMAL"),
                !settings.isNormalLogEnabled()));
        // Likewise enabled only when crash logs are switched off in the settings.
        filters.add(new CrashLogFilter(!settings.isCrashLogEnabled()));
        filters.add(new LogLevelFilter(settings.getFilterLogLevel(), settings.isLogLevelFilterEnabled()));
        filters.add(new TypeLogFilter("LogTypeFilter", settings.getFilterLogTypes(), settings.isLogTypeFilterEnabled()));
        // The enabled flag is set here and the expire time separately below: 5 seconds from the
        // settings become 5000.
        DuplicateLogFilter duplicateFilter = new DuplicateLogFilter(settings.isDuplicateLogFilterEnabled());
        // The settings give seconds; the filter counts milliseconds.
        duplicateFilter.setExpireTime(settings.getDuplicateLogExpireTime() * 1000L);
        filters.add(duplicateFilter);
        return filters;
    }

    /**
     * Gives the crash reporter a snapshot, so setUserField calls made later do not change the map
     * it received.
     */
    private static final class UserFields implements UserFieldsProvider {
        @Override
        public Map<String, Object> getUserFields() {
            return new HashMap<>(userFields);
        }
    }
}
