/*
 * Action with no payload, which the presenter dispatches on start to load data.
 */
package com.veltetor.student.main.presentation.action;

import lombok.Builder;

@Builder
public class MainActionRefresh extends MainAction {
}
