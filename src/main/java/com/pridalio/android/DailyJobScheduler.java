/*
 * Runs background work on one lazily created single-thread executor and gates daily jobs by a
 * last-run time stored per key in SecurePreferences. A job is due when the stored time, or 0 when
 * nothing is stored, falls on a different local calendar day than now. scheduleOncePerDay checks
 * this before queuing a ScheduledJobTask, and saveRunTime writes the time that the check reads.
 */
package com.pridalio.android;

import android.content.Context;

import com.pridalio.android.util.Preconditions;
import com.pridalio.android.util.SecurePreferences;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class DailyJobScheduler {
    private ScheduledExecutorService executor;
    private SecurePreferences preferences;

    DailyJobScheduler() {
    }

    public static DailyJobScheduler getInstance() {
        return DailyJobSchedulerHolder.INSTANCE;
    }

    /**
     * Synchronized so concurrent first callers share one executor; being single-threaded, it runs
     * queued tasks one at a time in submission order.
     */
    private synchronized ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        Preconditions.checkNotNull(executor, "Background executor cannot be null.");
        return executor;
    }

    private synchronized SecurePreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = new SecurePreferences(context, "com.pridalio.ScheduledJob.Preferences");
        }
        return preferences;
    }

    void execute(Runnable command) {
        getExecutor().execute(command);
    }

    void scheduleOncePerDay(Context context, String key, Runnable command) {
        if (!isDue(context, key)) {
            return;
        }
        ScheduledExecutorService scheduler = getExecutor();
        scheduler.execute(new ScheduledJobTask(this, command, context, key));
    }

    // Due when the last recorded run was on a different calendar day.
    boolean isDue(Context context, String key) {
        return startOfDay(loadRunTime(context, key)) != startOfDay(System.currentTimeMillis());
    }

    /**
     * Truncates to local midnight in the default time zone; e.g. 23:59 on one day and 00:01 on the
     * next give different values, so a job run late in the evening is due again minutes later.
     */
    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    void saveRunTime(Context context, String key, long timeInMillis) {
        SecurePreferences preferences = getPreferences(context);
        preferences.putLong(key, timeInMillis);
    }

    private long loadRunTime(Context context, String key) {
        SecurePreferences preferences = getPreferences(context);
        return preferences.getLong(key, 0L);
    }
}
