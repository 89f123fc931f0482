/*
 * Holds one read-only set of alarm preferences. It has switches for the alarm, sound, vibration, a
 * quiet period and weekend muting, plus the quiet period's start and end times. The constructor is
 * package-private, so code elsewhere gets instances from builder(). To change one, call
 * toBuilder(), edit the fields and build again, because the class has no setters.
 */
package com.veltetor.student.main.alarm;

public class AlarmSettings {
    private boolean alarmOn;
    private boolean soundOn;
    private boolean vibrateOn;
    private boolean noAlarmTimeOn;
    private AlarmTime noAlarmStartTime;
    private AlarmTime noAlarmEndTime;
    private boolean muteOnWeekend;

    /**
     * Takes the seven values in field order. AlarmSettingsBuilder.build calls it, so a new field
     * must be added there and here in the same position.
     */
    AlarmSettings(boolean alarmOn, boolean soundOn, boolean vibrateOn, boolean noAlarmTimeOn, AlarmTime noAlarmStartTime, AlarmTime noAlarmEndTime, boolean muteOnWeekend) {
        this.alarmOn = alarmOn;
        this.soundOn = soundOn;
        this.vibrateOn = vibrateOn;
        this.noAlarmTimeOn = noAlarmTimeOn;
        this.noAlarmStartTime = noAlarmStartTime;
        this.noAlarmEndTime = noAlarmEndTime;
        this.muteOnWeekend = muteOnWeekend;
    }

    public static AlarmSettingsBuilder builder() {
        return new AlarmSettingsBuilder();
    }

    /**
     * Copies every field, so building straight from the result gives equal values. The two
     * AlarmTime references are shared, not cloned.
     */
    public AlarmSettingsBuilder toBuilder() {
        return new AlarmSettingsBuilder().setAlarmOn(this.alarmOn).setSoundOn(this.soundOn).setVibrateOn(this.vibrateOn).setNoAlarmTimeOn(this.noAlarmTimeOn).setNoAlarmStartTime(this.noAlarmStartTime).setNoAlarmEndTime(this.noAlarmEndTime).setMuteOnWeekend(this.muteOnWeekend);
    }

    public boolean isAlarmOn() {
        return this.alarmOn;
    }

    public boolean isSoundOn() {
        return this.soundOn;
    }

    public boolean isVibrateOn() {
        return this.vibrateOn;
    }

    public boolean isNoAlarmTimeOn() {
        return this.noAlarmTimeOn;
    }

    public AlarmTime getNoAlarmStartTime() {
        return this.noAlarmStartTime;
    }

    public AlarmTime getNoAlarmEndTime() {
        return this.noAlarmEndTime;
    }

    public boolean isMuteOnWeekend() {
        return this.muteOnWeekend;
    }
}
