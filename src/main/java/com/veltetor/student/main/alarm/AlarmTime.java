/*
 * Stores an hour and minute for an alarm boundary, created through AlarmTimeBuilder and read-only
 * afterwards; neither value is range-checked.
 */
package com.veltetor.student.main.alarm;

public class AlarmTime {
    private int hour;
    private int minute;

    AlarmTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public static AlarmTimeBuilder builder() {
        return new AlarmTimeBuilder();
    }

    public int getHour() {
        return this.hour;
    }

    public int getMinute() {
        return this.minute;
    }
}
