package com.pridalio.android.logger;

import android.content.Context;

import com.pridalio.android.AppLogger;
import com.pridalio.android.crash.CrashReporter;
import com.pridalio.android.logger.filter.BaseLogFilter;
import com.pridalio.android.logger.api.LoggingException;
import com.pridalio.android.logger.api.LoggingExecutor;
import com.pridalio.android.logger.api.LoggingRequestBuilder;
import com.pridalio.android.logger.storage.FileLogStorage;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one project's logs to the Log&amp;Crash collector on its own worker thread. Logs that can't
 * be delivered are kept in .tlog files and sent before the next log goes out.
 */
public class LogClient implements LogSink {
    private static final String TAG = "ToastLogClient";

    private final Context context;
    private final URL url;
    private final ServiceType serviceType;
    private final String appKey;
    private final String sdkVersion;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile List<BaseLogFilter> filters = Collections.emptyList();
    private volatile CrashReporter crashReporter;
    private FileLogStorage storage;

    public LogClient(Context context, String collectorUrl, ServiceType serviceType, String appKey,
                     String sdkVersion) throws MalformedURLException {
        this.context = context;
        this.url = new URL(collectorUrl + "/v2/log");
        this.serviceType = serviceType;
        this.appKey = appKey;
        this.sdkVersion = sdkVersion;
    }

    /**
     * Opens the project's log files and sends what earlier runs left there.
     */
    public void initialize() {
        File dir = new File(context.getFilesDir(), "toast/logncrash/" + serviceType.getName() + "/" + appKey);
        executor.execute(() -> {
            storage = new FileLogStorage(dir.getAbsolutePath());
            sendStored();
        });
    }

    /**
     * Later logs pass these filters; a filter that answers non-zero drops the log.
     */
    public void setFilters(List<BaseLogFilter> filters) {
        this.filters = new ArrayList<>(filters);
    }

    /**
     * Told of each crash log once it reached the collector.
     */
    public void setCrashReporter(CrashReporter crashReporter) {
        this.crashReporter = crashReporter;
    }

    /**
     * Runs after the work posted before it, on the client's thread.
     */
    void post(Runnable task) {
        executor.execute(task);
    }

    @Override
    public void log(LogEntry entry) {
        log((LogData) entry);
    }

    public void log(LogData logData) {
        executor.execute(() -> {
            for (BaseLogFilter filter : filters) {
                if (filter.filter(logData) != 0) {
                    AppLogger.debug(TAG, "Filtered by " + filter.getName() + ": " + logData.getMessage());
                    return;
                }
            }
            logData.putField("projectKey", appKey);
            logData.putField("logSource", serviceType.getName());
            logData.putField("sdkVersion", sdkVersion);
            sendStored();
            LogDataSet set = new LogDataSet(UUID.randomUUID(), Collections.singletonList(logData));
            if (!send(set)) {
                store(set);
            }
        });
    }

    /**
     * Sends the stored sets in order and stops at the first that fails, which stays stored.
     */
    private void sendStored() {
        try {
            LogDataSet set;
            while ((set = storage.readNext()) != null) {
                if (send(set)) {
                    storage.remove(set);
                } else {
                    storage.save(set);
                    return;
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            AppLogger.error(TAG, "Failed to read stored logs.", e);
        }
    }

    /**
     * False when the collector could not be reached; a log the collector refused is dropped.
     */
    private boolean send(LogDataSet set) {
        try {
            LoggingExecutor.getInstance().execute(new LoggingRequestBuilder(url).addData(set.getLogs()).build());
        } catch (LoggingException e) {
            AppLogger.error(TAG, "Failed to send logs.", e);
            // Code 1 is an I/O error: the collector was not reached.
            if (e.getCode() == 1) {
                return false;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        CrashReporter reporter = crashReporter;
        if (reporter != null) {
            for (LogData logData : set) {
                if (logData instanceof LogEntry) {
                    reporter.onLogTransferred((LogEntry) logData);
                }
            }
        }
        return true;
    }

    private void store(LogDataSet set) {
        try {
            storage.save(set);
        } catch (IOException e) {
            AppLogger.error(TAG, "Failed to store logs.", e);
        }
    }
}
