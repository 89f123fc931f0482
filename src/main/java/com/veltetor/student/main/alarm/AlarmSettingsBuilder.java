/*
 * Collects alarm preference values through chained setters, each returning the same builder, and
 * turns them into an AlarmSettings with build(). Fields never set keep Java defaults: false for
 * the switches and null for the two times. A builder can be built more than once. Each build()
 * makes a new AlarmSettings from the current field values, so later setter calls do not touch
 * instances already built.
 */
package com.veltetor.student.main.alarm;

public class AlarmSettingsBuilder {
    private boolean alarmOn;
    private boolean soundOn;
    private boolean vibrateOn;
    private boolean noAlarmTimeOn;
    private AlarmTime noAlarmStartTime;
    private AlarmTime noAlarmEndTime;
    private boolean muteOnWeekend;

    /**
     * Package-private, so callers outside the package start from AlarmSettings.builder() or
     * toBuilder().
     */
    AlarmSettingsBuilder() {
    }

    public AlarmSettings build() {
        // Arguments follow the AlarmSettings constructor's order. Swapping two of the booleans
        // would still compile yet mix up the settings.
        return new AlarmSettings(alarmOn, soundOn, vibrateOn, noAlarmTimeOn, noAlarmStartTime, noAlarmEndTime, muteOnWeekend);
    }

    public AlarmSettingsBuilder setNoAlarmStartTime(AlarmTime noAlarmStartTime) {
        this.noAlarmStartTime = noAlarmStartTime;
        return this;
    }

    public AlarmSettingsBuilder setAlarmOn(boolean alarmOn) {
        this.alarmOn = alarmOn;
        return this;
    }

    public AlarmSettingsBuilder setNoAlarmEndTime(AlarmTime noAlarmEndTime) {
        this.noAlarmEndTime = noAlarmEndTime;
        return this;
    }

    public AlarmSettingsBuilder setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        return this;
    }

    public AlarmSettingsBuilder setVibrateOn(boolean vibrateOn) {
        this.vibrateOn = vibrateOn;
        return this;
    }

    public AlarmSettingsBuilder setNoAlarmTimeOn(boolean noAlarmTimeOn) {
        this.noAlarmTimeOn = noAlarmTimeOn;
        return this;
    }

    public AlarmSettingsBuilder setMuteOnWeekend(boolean muteOnWeekend) {
        this.muteOnWeekend = muteOnWeekend;
        return this;
    }

    @Override
    public String toString() {
        return "AlarmSettings.AlarmSettingsBuilder(isAlarmOn=" + this.alarmOn + ", isSoundOn=" + this.soundOn + ", isVibrateOn=" + this.vibrateOn + ", noAlarmTimeOn=" + this.noAlarmTimeOn + ", noAlarmStartTime=" + this.noAlarmStartTime + ", noAlarmEndTime=" + this.noAlarmEndTime + ", isMuteOnWeekend=" + this.muteOnWeekend + ")";
    }
}
