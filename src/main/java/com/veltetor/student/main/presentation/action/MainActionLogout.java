/*
 * Action with no payload that requests logout.
 */
package com.veltetor.student.main.presentation.action;

import lombok.Builder;

@Builder
public class MainActionLogout extends MainAction {
}
