/*
 * Routes app log calls both to logcat and to every registered Logger, through static methods on a
 * single-constant enum. init registers one LogNCrashLogger, tags it with the OS name, reapplies
 * the stored send level and reads the app label used as the default tag; addCustomLogger appends
 * further loggers. Each level method drops empty messages, prefixes the caller's thread, class,
 * method and line, and writes to logcat only when debug is enabled. It forwards to all loggers
 * regardless of that flag. The logger list and settings are static, so the whole process shares
 * them.
 */
package com.pridalio.android.toastappbase.log;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.pridalio.android.toastappbase.log.Logger.LogType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 앱 로깅 클래스
 */
public enum BaseLog {
    instance;

    /**
     * Every static method shares this list; init and addCustomLogger only append, so a second init
     * call registers a second logger and each message is then forwarded twice.
     */
    private static final List<Logger> loggers = new ArrayList<Logger>();

    /**
     * Default tag for overloads without one; stays "BaseLog" until init reads the app label.
     */
    private static String appName = "BaseLog";
    private static String osName = "Android";
    /**
     * Applies when no LogType is passed.
     */
    private static LogType defaultType = LogType.ANALYTICS_LOG;
    private static boolean debugEnabled = false;
    /**
     * Remembered so that init can hand the current level to the logger it creates.
     */
    private static LogLevel sendLevel = LogLevel.WARN;

    private static String getCallerLocation() {
        StackTraceElement currLoc = null;
        StackTraceElement[] ste = new Exception().getStackTrace();
        for (StackTraceElement e : ste) {
            String className = e.getClassName();
            if (className != null && className.contains(BaseLog.class.getSimpleName())) {
                continue;
            }
            currLoc = e;
            break;
        }
        if (currLoc != null) {
            long threadId = Thread.currentThread().getId();
            String className = currLoc.getClassName().split("\\.")[currLoc.getClassName().split("\\.").length - 1].split("\\$")[0];
            String methodName = currLoc.getMethodName();
            int lineNumber = currLoc.getLineNumber();
            String prefix = " " + threadId + " " + className + " : " + methodName + "()" + " : " + lineNumber + " :: ";
            return prefix;
        }
        return "";
    }

    /**
     * If the package cannot be found, the stack trace is printed and appName keeps its earlier
     * value.
     */
    private void loadAppName(Application application) {
        try {
            PackageManager packageManager = application.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.MATCH_UNINSTALLED_PACKAGES);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void init(Application application, String appKey, boolean debug) {
        init(application, appKey, osName, debug);
    }

    /**
     * Order matters: the logger must be in the list before setUserField and setSendLogLevel run,
     * because they reach only registered loggers.
     */
    public void init(Application application, String appKey, String os, boolean debug) {
        debugEnabled = debug;
        LogNCrashLogger logger = new LogNCrashLogger();
        logger.init(application, appKey);
        loggers.add(logger);
        setUserField("OS", os);
        setSendLogLevel(sendLevel);
        loadAppName(application);
    }

    /**
     * Loggers added later by addCustomLogger do not receive this level until it is set again.
     */
    public static void setSendLogLevel(LogLevel level) {
        sendLevel = level;
        for (Logger logger : loggers) {
            if (logger != null) {
                logger.setSendLogLevel(sendLevel);
            }
        }
    }

    public static void sendHandledExceptionLog(String metaData, Throwable throwable) {
        sendHandledExceptionLog(metaData, throwable, null);
    }

    /**
     * extra may be null; the two-argument overload passes null.
     */
    public static void sendHandledExceptionLog(String metaData, Throwable throwable, Map<String, Object> extra) {
        for (Logger logger : loggers) {
            logger.sendHandledExceptionLog(metaData, throwable, extra);
        }
    }

    public static void sendTraceLog(Throwable throwable) {
        for (Logger logger : loggers) {
            logger.sendCrashTrackingLog(throwable);
        }
    }

    /**
     * Forwards exactly as the deprecated setCrashTrackingLogSize does.
     */
    public static void setTraceLogSize(int maxRequest, int maxBufferedSize) {
        for (Logger logger : loggers) {
            logger.setCrashTrackingLogSize(maxRequest, maxBufferedSize);
        }
    }

    @Deprecated
    public static void setCrashTrackingLogSize(int maxRequest, int maxBufferedSize) {
        for (Logger logger : loggers) {
            logger.setCrashTrackingLogSize(maxRequest, maxBufferedSize);
        }
    }

    /**
     * Sets the minimum level for crash-tracking logs through its own Logger method, apart from the
     * level set by setSendLogLevel.
     */
    public static void setTraceLogLevel(LogLevel logLevel) {
        for (Logger logger : loggers) {
            logger.setCrashTrackingMinLogLevel(logLevel);
        }
    }

    @Deprecated
    public static void setCrashTrackingLogLevel(LogLevel logLevel) {
        for (Logger logger : loggers) {
            logger.setCrashTrackingMinLogLevel(logLevel);
        }
    }

    public static void setUserField(String key, Object value) {
        for (Logger logger : loggers) {
            logger.setUserField(key, value);
        }
    }

    public static void setCrashDataAdapter(CrashDataAdapter adapter) {
        for (Logger logger : loggers) {
            logger.setCrashDataAdapter(adapter);
        }
    }

    /**
     * The logger gets none of the user fields, send level or crash settings that were applied
     * before this call.
     */
    public static void addCustomLogger(Logger logger) {
        loggers.add(logger);
    }

    public static void d(LogType type, String msg) {
        d(type, appName, msg);
    }

    /**
     * A null or empty message is only noted at debug level in logcat, even when debugEnabled is
     * false, and never reaches the loggers.
     */
    public static void d(LogType type, String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            Log.d(tag, "log message is empty.");
            return;
        }
        msg = getCallerLocation() + msg;
        // debugEnabled gates only the logcat copy; the loggers below receive every non-empty
        // message.
        if (debugEnabled) {
            Log.d(tag, msg);
        }
        for (Logger logger : loggers) {
            if (logger != null) {
                logger.d(type, tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        d(defaultType, tag, msg);
    }

    public static void d(String msg) {
        d(defaultType, appName, msg);
    }

    /**
     * The stack trace is appended on a new line, so the caller prefix comes before the message,
     * not before the trace.
     */
    public static void d(String msg, Throwable t) {
        d(defaultType, appName, msg + "\n" + Log.getStackTraceString(t));
    }

    public static void d(Throwable t) {
        d(defaultType, appName, Log.getStackTraceString(t));
    }

    public static void e(LogType type, String msg) {
        e(type, appName, msg);
    }

    /**
     * Mirrors the debug variant; the empty-message notice is still written with Log.d, not Log.e.
     */
    public static void e(LogType type, String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            Log.d(tag, "log message is empty.");
            return;
        }
        msg = getCallerLocation() + msg;

        if (debugEnabled) {
            Log.e(tag, msg);
        }
        for (Logger logger : loggers) {
            if (logger != null) {
                logger.e(type, tag, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        e(defaultType, tag, msg);
    }

    public static void e(String msg) {
        e(defaultType, appName, msg);
    }

    public static void e(String msg, Throwable t) {
        e(defaultType, appName, msg + "\n" + Log.getStackTraceString(t));
    }

    /**
     * Logs only the stack trace, prefixed with the caller location.
     */
    public static void e(Throwable t) {
        e(defaultType, appName, Log.getStackTraceString(t));
    }

    public static void i(LogType type, String msg) {
        i(type, appName, msg);
    }

    public static void i(LogType type, String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            Log.d(tag, "log message is empty.");
            return;
        }
        msg = getCallerLocation() + msg;

        if (debugEnabled) {
            Log.i(tag, msg);
        }
        for (Logger logger : loggers) {
            if (logger != null) {
                logger.i(type, tag, msg);
            }
        }
    }

    public static void i(String tag, String msg) {
        i(defaultType, tag, msg);
    }

    public static void i(String msg) {
        i(defaultType, appName, msg);
    }

    public static void i(String msg, Throwable t) {
        i(defaultType, appName, msg + "\n" + Log.getStackTraceString(t));
    }

    public static void i(Throwable t) {
        i(defaultType, appName, Log.getStackTraceString(t));
    }

    public static void v(LogType type, String msg) {
        v(type, appName, msg);
    }

    public static void v(LogType type, String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            Log.d(tag, "log message is empty.");
            return;
        }
        msg = getCallerLocation() + msg;

        if (debugEnabled) {
            Log.v(tag, msg);
        }
        for (Logger logger : loggers) {
            if (logger != null) {
                logger.v(type, tag, msg);
            }
        }
    }

    public static void v(String tag, String msg) {
        v(defaultType, tag, msg);
    }

    public static void v(String msg) {
        v(defaultType, appName, msg);
    }

    public static void v(String msg, Throwable t) {
        v(defaultType, appName, msg + "\n" + Log.getStackTraceString(t));
    }

    public static void v(Throwable t) {
        v(defaultType, appName, Log.getStackTraceString(t));
    }

    public static void w(LogType type, String msg) {
        w(type, appName, msg);
    }

    public static void w(LogType type, String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            Log.d(tag, "log message is empty.");
            return;
        }
        msg = getCallerLocation() + msg;

        if (debugEnabled) {
            Log.w(tag, msg);
        }

        for (Logger logger : loggers) {
            if (logger != null) {
                logger.w(type, tag, msg);
            }
        }
    }

    public static void w(String tag, String msg) {
        w(defaultType, tag, msg);
    }

    public static void w(String msg) {
        w(defaultType, appName, msg);
    }

    /**
     * Combines message and trace as d(String, Throwable) does.
     */
    public static void w(String msg, Throwable t) {
        w(defaultType, appName, msg + "\n" + Log.getStackTraceString(t));
    }

    public static void w(Throwable t) {
        w(defaultType, appName, Log.getStackTraceString(t));
    }

}
