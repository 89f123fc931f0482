/*
 * Change with no payload that moves the view state to LOGOUT.
 */
package com.veltetor.student.main.presentation.change;

import lombok.Builder;

@Builder
public class MainChangeLogout extends MainChange {
}
