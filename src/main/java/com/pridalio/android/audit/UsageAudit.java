/*
 * Sends at most one usage audit event per SDK function per process, and only on the first run
 * after the app's version changed. shouldReport decides and caches its verdict in a static map.
 * reportUsage sends through AuditLogger and then clears the verdict, so repeat calls in the same
 * process do nothing.
 */
package com.pridalio.android.audit;

import android.content.Context;

import com.pridalio.android.lifecycle.AppInfo;
import com.pridalio.android.logger.LogLevel;

import java.util.HashMap;
import java.util.Map;

public class UsageAudit {

    /**
     * Maps a function name to whether its report is still due; it is shared by all the
     * synchronized methods, which lock on the class.
     */
    private static final Map<String, Boolean> reportedFunctions = new HashMap<>();

    public static synchronized void reportUsage(Context context, String functionName) {
        if (!shouldReport(context, functionName)) {
            return;
        }

        Map<String, Object> payloads = new HashMap<>();
        payloads.put("sdkFunction", functionName);
        sendUsageLog(context, payloads);

        // Setting false rather than removing the key keeps shouldReport from re-checking the
        // stored version in this process.
        markReported(functionName, false);
    }

    private static synchronized void sendUsageLog(Context context, Map<String, Object> payloads) {
        AuditLogger logger = AuditLogger.getInstance(context);
        logger.logEvent("sdk-audit", LogLevel.INFO, "TOAST SDK usage log.", payloads);
    }

    // Reports once per process, and only when the app version changed since the last report.
    private static synchronized boolean shouldReport(Context context, String functionName) {
        if (!reportedFunctions.containsKey(functionName)) {
            int appVersionCode = AppInfo.getVersionCode(context);
            String appVersionName = AppInfo.getVersionName(context);
            if (appVersionName == null) {
                appVersionName = "unknown";
            }
            boolean isVersionChanged = false;
            VersionPrefs prefs = new VersionPrefs(context);
            // On a first-ever check the stored code defaults to 0 and the stored name to null, so
            // the version counts as changed; likewise, stored code 3 and current code 4 means a
            // report.
            if (appVersionCode != prefs.loadVersionCode(functionName)) {
                isVersionChanged = true;
            }
            if (!appVersionName.equalsIgnoreCase(prefs.loadVersionName(functionName))) {
                isVersionChanged = true;
            }
            // The current version is saved before the send, so the next launch with the same
            // version finds no change even if this process never reaches the send.
            prefs.saveVersionCode(functionName, appVersionCode);
            prefs.saveVersionName(functionName, appVersionName);

            reportedFunctions.put(functionName, isVersionChanged);
        }

        Boolean result = reportedFunctions.get(functionName);
        if (result != null) {
            return result;
        }
        return false;
    }

    private static synchronized void markReported(String functionName, boolean shouldReport) {
        reportedFunctions.put(functionName, shouldReport);
    }
}
