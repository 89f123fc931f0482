package com.veltetor.student.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Handle app crash
 * And apply some value
 * into preferance for rate dialog.
 *
 */
public class CrashTimestampHandler implements Thread.UncaughtExceptionHandler {
    /** SharedPreference */
    private SharedPreferences prefs;
    /** Default exception handler */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Constructor.
     *
     * @param handler
     * @param context
     */
    public CrashTimestampHandler(Thread.UncaughtExceptionHandler handler,
                                 Context context) {
        // Same preferences file that AppRateManager reads.
        prefs = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        this.defaultHandler = handler;
    }

    /**
     * Uncaught exception
     *
     * @param thread
     * @param ex
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // commit writes synchronously, so the timestamp is saved before the process dies.
        prefs.edit().putLong(AppConstants.lastCrashedDateKey, Calendar.getInstance().getTimeInMillis()).commit();
        // Hands the crash to the previous handler so normal crash handling still runs. That
        // handler must not be null.
        defaultHandler.uncaughtException(thread, ex);
    }
}
