/*
 * Snapshot of what the main screen shows: a state type, a name, the list items, alarm settings, a
 * loading flag and an error. The constructor is package-private, so states are made through
 * MainViewStateBuilder. There are getters but no setters, so a new state is made with toBuilder,
 * by changing some fields and then calling build.
 */
package com.veltetor.student.main.presentation.viewstate;

import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.main.presentation.MainListItem;
import com.pridalio.mvi.ViewState;

import java.util.ArrayList;
import java.util.List;

public class MainViewState implements ViewState {

    private MainViewStateType type;
    private String name;
    private List<MainListItem> itemList;
    private AlarmSettings alarmSettings;
    private boolean showLoading;
    private Throwable throwable;

    /**
     * Package-private so that code outside this package must create states through the builder.
     */
    MainViewState(MainViewStateType type, String name, List<MainListItem> itemList, AlarmSettings alarmSettings, boolean showLoading, Throwable throwable) {
        this.type = type;
        this.name = name;
        this.itemList = itemList;
        this.alarmSettings = alarmSettings;
        this.showLoading = showLoading;
        this.throwable = throwable;
    }

    public static MainViewStateBuilder builder() {
        return new MainViewStateBuilder();
    }

    /**
     * Gives each state built without an item list its own new, mutable ArrayList instead of null.
     */
    static List<MainListItem> emptyList() {
        return new ArrayList<>();
    }

    /**
     * Copies every field, including the current list reference, so the copy shares that list.
     * Calling itemList marks the list as set, so a copy of a state whose list is null keeps null
     * instead of falling back to an empty list.
     */
    public MainViewStateBuilder toBuilder() {
        return MainViewState.builder()
                .type(type)
                .name(name)
                .itemList(itemList)
                .alarmSettings(alarmSettings)
                .showLoading(showLoading)
                .throwable(throwable);
    }

    public MainViewStateType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<MainListItem> getItemList() {
        return itemList;
    }

    public AlarmSettings getAlarmSettings() {
        return alarmSettings;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
