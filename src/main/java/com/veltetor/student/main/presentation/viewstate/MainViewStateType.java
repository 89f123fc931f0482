/*
 * Kinds of main-screen state that a MainViewState can be tagged with.
 */
package com.veltetor.student.main.presentation.viewstate;

public enum MainViewStateType {
    INITIAL,
    REFRESHED,
    LOGOUT,
    SHOW_ALARM_SETTINGS,
    UPDATE_ALARM_SETTINGS,
    SHOW_LOADING,
    ERROR,
    NO_CHANGE
}
