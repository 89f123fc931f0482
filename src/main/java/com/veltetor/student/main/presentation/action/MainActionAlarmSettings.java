/*
 * Action with no payload that asks for alarm settings.
 */
package com.veltetor.student.main.presentation.action;

import lombok.Builder;

@Builder
public class MainActionAlarmSettings extends MainAction {
}
