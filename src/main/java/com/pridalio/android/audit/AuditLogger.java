/*
 * Builds audit log records and sends them through one shared LogClient. The first getInstance call
 * creates the client and caches app, device, installation, run and country values from the given
 * context. Each later logEvent stamps those cached values, plus the OS name and version, onto a
 * LogData. It then adds the caller's payloads and hands the record to the client. If the client
 * could not be built, events are dropped.
 */
package com.pridalio.android.audit;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pridalio.android.ToastCore;
import com.pridalio.android.country.CountryCodeProvider;
import com.pridalio.android.device.DeviceIds;
import com.pridalio.android.lifecycle.AppInfo;
import com.pridalio.android.logger.LogClient;
import com.pridalio.android.logger.LogData;
import com.pridalio.android.logger.LogLevel;
import com.pridalio.android.logger.LoggerConfig;
import com.pridalio.android.logger.ServiceType;
import com.pridalio.android.util.LocaleUtils;

import java.net.MalformedURLException;
import java.util.Map;

public class AuditLogger {

    private static final ServiceType serviceType = ServiceType.AUDIT;
    /**
     * Read once when the class loads and shared by every instance.
     */
    private static final String osVersion = Build.VERSION.RELEASE;
    private static final Object lock = new Object();

    private static AuditLogger instance;

    private LogClient logger;

    private String appId;
    private String appName;
    private String appVersion;
    private String deviceId;
    private String setupId;
    private String launchedId;
    private String countryCode;
    private String deviceModel;

    /**
     * Returns null when the collector URL is malformed; the stack trace is printed, and logEvent
     * then discards every event.
     */
    private static LogClient createLogger(Context context) {
        LogClient logger = null;
        try {
            logger = new LogClient(
                    context.getApplicationContext(),
                    LoggerConfig.collectorUrl,
                    serviceType,
                    "APP_KEY_PLACEHOLDER",
                    "0.21.2"
            );
            logger.initialize();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return logger;
    }

    /**
     * Only the first caller's context is used, because the cached fields are set only in the
     * constructor and later contexts are ignored.
     */
    public static AuditLogger getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AuditLogger(context);
            }
        }
        return instance;
    }

    private AuditLogger(Context context) {
        logger = createLogger(context);

        appId = AppInfo.getAppId(context);
        appName = AppInfo.getAppName(context);
        appVersion = AppInfo.getVersionName(context);
        deviceId = ToastCore.getInstance().getDeviceId(context);
        setupId = ToastCore.getInstance().getInstallationId(context);
        launchedId = ToastCore.getInstance().getRunId();
        countryCode = CountryCodeProvider.getCountryCode(context);
        deviceModel = DeviceIds.getDeviceModel();

        // Falls back to the locale's country when the provider gives null or an empty string.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = LocaleUtils.getCountry();
        }
    }

    public void logEvent(String type, LogLevel level, String logContent, Map<String, Object> payloads) {
        if (logger == null) {
            return;
        }

        LogData logData = new LogData();
        logData.setLogType(type);
        logData.setLogLevel(level);
        logData.setLogMessage(logContent);
        logData.putField("appID", appId);
        logData.putField("appName", appName);
        logData.putField("appVersion", appVersion);
        logData.putField("os", "Android");
        logData.putField("osVersion", osVersion);
        logData.putField("deviceID", deviceId);
        logData.putField("setupID", setupId);
        logData.putField("launchedID", launchedId);
        logData.putField("countryCode", countryCode);
        logData.putField("deviceModel", deviceModel);

        // Payload entries are added after the standard fields, and a null map just sends the
        // standard record.
        if (payloads != null) {
            logData.putAll(payloads);
        }
        logger.log(logData);
    }
}
