/*
 * Change carrying updated alarm settings, which is reduced to the UPDATE_ALARM_SETTINGS view
 * state.
 */
package com.veltetor.student.main.presentation.change;

import com.veltetor.student.main.alarm.AlarmSettings;

import lombok.Builder;
import lombok.Getter;

@Builder
public class MainChangeAlarmSettingsUpdated extends MainChange{
    @Getter
    private AlarmSettings alarmSettings;
}
