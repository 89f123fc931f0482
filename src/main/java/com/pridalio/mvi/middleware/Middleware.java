/*
 * One pipeline stage, turning an action, the previous change and the current state into zero or
 * more changes.
 */
package com.pridalio.mvi.middleware;

import io.reactivex.Observable;

public interface Middleware<Action extends com.pridalio.mvi.Action, Change extends com.pridalio.mvi.Change, ViewState extends com.pridalio.mvi.ViewState> {
    Observable<Change> apply(Action action, Change change, ViewState viewState);
}
