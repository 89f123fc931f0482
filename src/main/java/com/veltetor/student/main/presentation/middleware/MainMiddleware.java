/*
 * Maps data actions to streams of MainChange by calling the RepositoryProxy. Refresh and adding a
 * student reload the student list, logout signs out, and the two alarm actions read or save the
 * alarm settings. Each repository stream starts with a show-loading change and ends with a result
 * change. A failure is turned into a MainChangeError by onErrorReturn, so the stream completes
 * normally after the error change instead of ending with an error. Any other action passes through
 * as the incoming change.
 */
package com.veltetor.student.main.presentation.middleware;

import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.main.domain.repository.RepositoryProxy;
import com.veltetor.student.main.presentation.action.MainAction;
import com.veltetor.student.main.presentation.action.MainActionAddStudentId;
import com.veltetor.student.main.presentation.action.MainActionAlarmSettings;
import com.veltetor.student.main.presentation.action.MainActionAlarmSettingsChanged;
import com.veltetor.student.main.presentation.action.MainActionLogout;
import com.veltetor.student.main.presentation.action.MainActionRefresh;
import com.veltetor.student.main.presentation.change.MainChange;
import com.veltetor.student.main.presentation.change.MainChangeAllUpdated;
import com.veltetor.student.main.presentation.change.MainChangeAlarmSettingsDispatched;
import com.veltetor.student.main.presentation.change.MainChangeAlarmSettingsUpdated;
import com.veltetor.student.main.presentation.change.MainChangeError;
import com.veltetor.student.main.presentation.change.MainChangeLogout;
import com.veltetor.student.main.presentation.change.MainChangeShowLoading;
import com.veltetor.student.main.presentation.viewstate.MainViewState;
import com.pridalio.mvi.middleware.AbstractMiddleware;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class MainMiddleware extends AbstractMiddleware<MainAction, MainChange, MainViewState> {

    private RepositoryProxy r;

    public MainMiddleware(RepositoryProxy r) {
        this.r = r;
    }

    @Override
    public Observable<MainChange> apply(MainAction action, MainChange change, MainViewState viewState) {
        // Refresh is exactly loadInitial: a loading change, then the list or an error.
        if (action instanceof MainActionRefresh) {
            return loadInitial();
        }
        else if (action instanceof MainActionAddStudentId) {
            MainActionAddStudentId addStudent = (MainActionAddStudentId)action;
            // loadStudent only has to complete before andThen reloads the list. loadInitial starts
            // with its own loading change, so a successful add emits two loading changes before
            // the list. If loadStudent fails, the list is never loaded and the outer onErrorReturn
            // emits the error.
            return r.loadStudent(addStudent.getStudentId())
                    .andThen(loadInitial())
                    .onErrorReturn(MainMiddleware::errorStateFrom)
                    .startWith(just(MainChangeShowLoading.builder().build()));
        }
        else if (action instanceof MainActionLogout) {
            // The logout change is emitted only after logout completes; an error change replaces
            // it on failure.
            return r.logout()
                    .andThen(just(MainChangeLogout.builder().build()))
                    .onErrorReturn(MainMiddleware::errorStateOf)
                    .startWith(just(MainChangeShowLoading.builder().build()));
        }
        else if (action instanceof MainActionAlarmSettings) {
            // The settings read from the repository are wrapped into a dispatched change by
            // loadAlarm.
            return r.loadAlarmSettings()
                    .flatMap(this::loadAlarm)
                    .onErrorReturn(MainMiddleware::errorStateFrom)
                    .startWith(just(MainChangeShowLoading.builder().build()));
        }
        else if (action instanceof MainActionAlarmSettingsChanged) {
            MainActionAlarmSettingsChanged settingsChanged = (MainActionAlarmSettingsChanged)action;
            // The updated change carries the settings taken from the action, not a value read back
            // from the repository, and is emitted only when the update completes.
            return r.updateAlarmSettings(settingsChanged.getAlarmSettings())
                    .andThen(just(MainChangeAlarmSettingsUpdated.builder()
                            .alarmSettings(settingsChanged.getAlarmSettings())
                            .build()))
                    .onErrorReturn(MainMiddleware::errorStateFrom)
                    .startWith(just(MainChangeShowLoading.builder().build()));
        }
        return just(change);
    }

    /**
     * errorStateFrom and errorStateOf build the same error change; logout uses errorStateOf and
     * every other path uses this one.
     */
    private static MainChange errorStateFrom(Throwable t) {
        return MainChangeError.builder().throwable(t).build();
    }

    private static MainChange errorStateOf(Throwable t) {
        return MainChangeError.builder().throwable(t).build();
    }

    /**
     * Wraps the settings in a single-item stream so that flatMap can use it.
     */
    private ObservableSource<MainChange> loadAlarm(AlarmSettings alarmSettings) {
        return just(MainChangeAlarmSettingsDispatched.builder()
                .alarmSettings(alarmSettings)
                .build());
    }

    /**
     * Shared by refresh and add-student. Its own onErrorReturn ends a failed list load with an
     * error change inside this stream.
     */
    private Observable<MainChange> loadInitial() {
        return r.loadStudentList()
                .flatMap(this::loadList)
                .onErrorReturn(MainMiddleware::errorStateFrom)
                .startWith(just(MainChangeShowLoading.builder().build()));
    }

    /**
     * The list is a raw List and is passed on as studentInfoList without any check of its element
     * type.
     */
    private ObservableSource<MainChange> loadList(List list) {
        return just(MainChangeAllUpdated.builder().studentInfoList(list).build());
    }
}
