/*
 * Action carrying changed alarm settings, whose builder uses set-prefixed methods such as
 * setAlarmSettings.
 */
package com.veltetor.student.main.presentation.action;

import com.veltetor.student.main.alarm.AlarmSettings;

import lombok.Builder;
import lombok.Getter;

@Builder(setterPrefix = "set")
public class MainActionAlarmSettingsChanged extends MainAction {
    @Getter
    private AlarmSettings alarmSettings;
}
