/*
 * Turns main-screen changes into view states. The reduce override casts each change and view state
 * to its main-screen type and passes them to reduceState. reduceState copies the previous state
 * through its builder and sets a type for each kind of change, so any field a branch does not set
 * carries over. A refresh is dispatched on start. A full update becomes a display name plus a list
 * of student items that ends with an add-student item.
 */
package com.veltetor.student.main.presentation;

import com.veltetor.student.main.alarm.ClassInfo;
import com.veltetor.student.main.presentation.action.MainActionRefresh;
import com.veltetor.student.main.presentation.change.MainChange;
import com.veltetor.student.main.presentation.change.MainChangeAlarmSettingsDispatched;
import com.veltetor.student.main.presentation.change.MainChangeAlarmSettingsUpdated;
import com.veltetor.student.main.presentation.change.MainChangeAllUpdated;
import com.veltetor.student.main.presentation.change.MainChangeError;
import com.veltetor.student.main.presentation.change.MainChangeLogout;
import com.veltetor.student.main.presentation.change.MainChangeShowLoading;
import com.veltetor.student.main.presentation.viewstate.MainViewState;
import com.veltetor.student.main.presentation.viewstate.MainViewStateType;
import com.google.android.gms.common.util.CollectionUtils;
import com.pridalio.mvi.ViewState;
import com.pridalio.mvi.presenter.Presenter;
import com.pridalio.mvi.presenter.ViewRenderer;

import io.reactivex.Observable;

import java.util.List;

public class MainPresenter extends Presenter {
    public MainPresenter(ViewRenderer renderer, List middlewares) {
        super(renderer, middlewares);
    }

    @Override
    protected ViewState reduce(com.pridalio.mvi.Change change, ViewState viewState) {
        // Any change or state that is not of the main-screen types throws ClassCastException here,
        // before it reaches reduceState.
        return reduceState((MainChange) change, (MainViewState) viewState);
    }

    @Override
    protected com.pridalio.mvi.Change initialChange() {
        // A bare MainChange matches no branch in reduceState, so this initial change reduces to
        // NO_CHANGE.
        return defaultChange();
    }

    @Override
    protected ViewState initialViewState() {
        return createInitialViewState();
    }

    protected MainViewState createInitialViewState() {
        // Only the type is set here, and every other field keeps whatever default the builder
        // gives until a change fills it in.
        return MainViewState.builder()
                .type(MainViewStateType.INITIAL)
                .build();
    }

    @Override
    public void start() {
        super.start();
        // The refresh is dispatched after the base start, so loading the student list is requested
        // as soon as the presenter starts.
        dispatch(MainActionRefresh.builder().build());
    }

    protected MainViewState reduceState(MainChange change, MainViewState viewState) {
        // Each branch returns, so the chain acts as an else-if. Because toBuilder keeps earlier
        // fields, an older throwable or alarmSettings survives a refresh.
        if (change instanceof MainChangeAllUpdated) {
            MainChangeAllUpdated allUpdated = (MainChangeAllUpdated) change;
            return viewState.toBuilder()
                    .type(MainViewStateType.REFRESHED)
                    .showLoading(false)
                    .name(firstStudentName(allUpdated.getStudentInfoList()))
                    .itemList(toListItems(allUpdated.getStudentInfoList()))
                    .build();
        } if (change instanceof MainChangeLogout) {
            return viewState.toBuilder()
                    .showLoading(false)
                    .type(MainViewStateType.LOGOUT)
                    .build();
        } if (change instanceof MainChangeError) {
            MainChangeError error = (MainChangeError) change;
            return viewState.toBuilder()
                    .showLoading(false)
                    .type(MainViewStateType.ERROR)
                    .throwable(error.getThrowable())
                    .build();
        } if (change instanceof MainChangeAlarmSettingsDispatched) {
            MainChangeAlarmSettingsDispatched dispatched = (MainChangeAlarmSettingsDispatched) change;
            return viewState.toBuilder()
                    .showLoading(false)
                    .type(MainViewStateType.SHOW_ALARM_SETTINGS)
                    .alarmSettings(dispatched.getAlarmSettings())
                    .build();
        } if (change instanceof MainChangeAlarmSettingsUpdated) {
            MainChangeAlarmSettingsUpdated updated = (MainChangeAlarmSettingsUpdated) change;
            return viewState.toBuilder()
                    .showLoading(false)
                    .type(MainViewStateType.UPDATE_ALARM_SETTINGS)
                    .alarmSettings(updated.getAlarmSettings())
                    .build();
        } if (change instanceof MainChangeShowLoading) {
            // This is the only branch that sets showLoading to true, and every other known change
            // clears it.
            return viewState.toBuilder()
                    .showLoading(true)
                    .type(MainViewStateType.SHOW_LOADING)
                    .build();
        } else {
            // Unknown changes, including the bare default MainChange, only set NO_CHANGE and leave
            // showLoading as it was.
            return viewState.toBuilder()
                    .type(MainViewStateType.NO_CHANGE)
                    .build();
        }
    }

    private String firstStudentName(List<ClassInfo> studentInfoList) {
        // A null or empty list gives an empty name, and students named A then B give A.
        if (CollectionUtils.isEmpty(studentInfoList)) {
            return "";
        }
        return studentInfoList.get(0).getName();
    }

    // One item per student, followed by the "add student" item
    private List<MainListItem> toListItems(List<ClassInfo> studentInfoList) {
        // RxJava's toList collects into an ArrayList, so the add below works. Two students give
        // three items, the last with TYPE_ADD_STUDENT and no studentInfo, and an empty list gives
        // only that one item.
        List<MainListItem> items = Observable.fromIterable(studentInfoList)
                .map(MainPresenter::toListItem)
                .toList()
                .blockingGet();
        items.add(MainListItem.builder()
                .type(MainListItem.TYPE_ADD_STUDENT)
                .build());
        return items;
    }

    private static MainListItem toListItem(ClassInfo studentInfo) {
        return MainListItem.builder()
                .type(MainListItem.TYPE_STUDENT)
                .studentInfo(studentInfo)
                .build();
    }

    protected MainChange defaultChange() {
        return new MainChange();
    }
}
