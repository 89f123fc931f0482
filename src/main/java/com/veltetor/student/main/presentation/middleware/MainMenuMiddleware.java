/*
 * Turns student menu clicks and the license action into calls on the MainView passed to the
 * constructor, and emits no change for either. Every other action passes through unchanged. It has
 * the same apply contract as MainMiddleware: it takes an action, the change so far and the current
 * view state, and returns the changes to hand on.
 */
package com.veltetor.student.main.presentation.middleware;

import com.veltetor.student.main.presentation.MainView;
import com.veltetor.student.main.presentation.action.MainAction;
import com.veltetor.student.main.presentation.action.MainActionOpenSourceLicense;
import com.veltetor.student.main.presentation.action.MainActionStudentMenuClick;
import com.veltetor.student.main.presentation.change.MainChange;
import com.veltetor.student.main.presentation.viewstate.MainViewState;
import com.pridalio.mvi.middleware.AbstractMiddleware;

import io.reactivex.Observable;

public class MainMenuMiddleware extends AbstractMiddleware<MainAction, MainChange, MainViewState> {

    private MainView view;

    public MainMenuMiddleware(MainView view) {
        this.view = view;
    }

    @Override
    public Observable<MainChange> apply(MainAction action, MainChange change, MainViewState viewState) {
        // A menu click is handled entirely by a side effect. The switch picks one view call by
        // menu type, and empty() then keeps the click from producing any change. A type missing
        // from the switch does nothing but still returns empty.
        if (action instanceof MainActionStudentMenuClick) {
            MainActionStudentMenuClick click = (MainActionStudentMenuClick)action;
            switch (click.getType()) {
                case HOME:
                    view.navigateToHome(click.getSeq());
                    break;
                case MESSAGE:
                    view.navigateToMessage(click.getSeq());
                    break;
                case BOARD:
                    view.navigateToBoard(click.getSeq());
                    break;
                // ONLINE is the only type that uses the course sequence, and it shows a menu
                // instead of navigating by the item sequence.
                case ONLINE:
                    view.showStudentMenu(click.getCourseSeq());
                    break;
                case EACH_OTHER:
                    view.navigateToEachOther(click.getSeq());
                    break;
                case AVATAR:
                    view.navigateToAvatar(click.getSeq());
                    break;
                case SCORE:
                    view.navigateToScore(click.getSeq());
                    break;
                case CAMERA:
                    view.navigateToCamera(click.getSeq());
                    break;
            }
            return empty();
        }
        else if (action instanceof MainActionOpenSourceLicense) {
            // MainView.close is the whole effect of the license action: MainActivity shows the
            // licences there.
            view.close();
            return empty();
        }
        // Returning the incoming change keeps actions this class does not handle from being
        // dropped.
        return just(change);
    }
}
