/*
 * Holds one DailyJobScheduler, created when this class is first initialized.
 */
package com.pridalio.android;

final class DailyJobSchedulerHolder {
    static final DailyJobScheduler INSTANCE = new DailyJobScheduler();

    private DailyJobSchedulerHolder() {
    }
}
