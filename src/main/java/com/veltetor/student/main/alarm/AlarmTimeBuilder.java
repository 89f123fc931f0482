/*
 * Builds AlarmTime values with chained setHour and setMinute calls. A field left unset stays 0, so
 * an empty builder yields 0:00, and values outside clock ranges pass through unchanged.
 */
package com.veltetor.student.main.alarm;

public class AlarmTimeBuilder {
    private int hour;
    private int minute;

    AlarmTimeBuilder() {
    }

    public AlarmTime build() {
        return new AlarmTime(hour, minute);
    }

    public AlarmTimeBuilder setHour(int hour) {
        this.hour = hour;
        return this;
    }

    public AlarmTimeBuilder setMinute(int minute) {
        this.minute = minute;
        return this;
    }

    @Override
    public String toString() {
        return "AlarmSettings.AlarmSettingsTime.AlarmSettingsTimeBuilder(hour=" + this.hour + ", minute=" + this.minute + ")";
    }
}
