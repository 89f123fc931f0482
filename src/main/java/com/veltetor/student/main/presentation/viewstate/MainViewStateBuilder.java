/*
 * Collects the fields of a MainViewState through chained setters and creates the state in build.
 * Unset fields keep their Java defaults, null or false. The item list is the exception: if it was
 * never set, it becomes a fresh empty list.
 */
package com.veltetor.student.main.presentation.viewstate;

import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.main.presentation.MainListItem;

import java.util.List;

public class MainViewStateBuilder {

    private MainViewStateType type;
    private String name;
    /**
     * Records whether itemList was called. This lets an explicit null stay null while a setter
     * that was never called gives an empty list.
     */
    private boolean itemListSet;
    private List<MainListItem> itemList;
    private AlarmSettings alarmSettings;
    private boolean showLoading;
    private Throwable throwable;

    MainViewStateBuilder() {}

    public MainViewState build() {
        // The local variable leaves the builder's field unchanged, so build can be called again
        // under the same rules.
        List<MainListItem> itemList = this.itemList;
        if (!itemListSet) itemList = MainViewState.emptyList();
        return new MainViewState(type, name, itemList, alarmSettings, showLoading, throwable);
    }

    public MainViewStateBuilder alarmSettings(AlarmSettings alarmSettings) {
        this.alarmSettings = alarmSettings;
        return this;
    }

    public MainViewStateBuilder type(MainViewStateType type) {
        this.type = type;
        return this;
    }

    public MainViewStateBuilder name(String name) {
        this.name = name;
        return this;
    }

    public MainViewStateBuilder throwable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public MainViewStateBuilder itemList(List<MainListItem> itemList) {
        this.itemList = itemList;
        this.itemListSet = true;
        return this;
    }

    public MainViewStateBuilder showLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    /**
     * The labels mainName, itemList$value and isShowLoading differ from the field names, so search
     * the output by these labels.
     */
    @Override
    public String toString() {
        return "MainViewState.MainViewStateBuilder(type=" + this.type + ", mainName=" + this.name + ", itemList$value=" + this.itemList + ", alarmSettings=" + this.alarmSettings + ", isShowLoading=" + this.showLoading + ", throwable=" + this.throwable + ")";
    }
}
