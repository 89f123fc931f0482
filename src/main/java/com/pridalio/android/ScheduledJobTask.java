package com.pridalio.android;

import android.content.Context;

/**
 * Runs a daily job and records its run time, so the job is not due again until tomorrow.
 */
class ScheduledJobTask implements Runnable {
    final DailyJobScheduler scheduler;
    final Runnable command;
    final Context context;
    final String key;

    ScheduledJobTask(DailyJobScheduler scheduler, Runnable command, Context context, String key) {
        this.scheduler = scheduler;
        this.command = command;
        this.context = context;
        this.key = key;
    }

    @Override
    public void run() {
        command.run();
        scheduler.saveRunTime(context, key, System.currentTimeMillis());
    }
}
