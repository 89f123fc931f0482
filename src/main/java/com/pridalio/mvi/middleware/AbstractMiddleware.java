package com.pridalio.mvi.middleware;

import io.reactivex.Observable;

/**
 * Base for middlewares; just and empty let subclasses build results without naming Observable.
 */
public abstract class AbstractMiddleware<Action extends com.pridalio.mvi.Action, Change extends com.pridalio.mvi.Change, ViewState extends com.pridalio.mvi.ViewState> implements Middleware<Action, Change, ViewState> {

    protected Observable<Change> just(Change change) {
        return Observable.just(change);
    }

    protected Observable<Change> empty() {
        return Observable.empty();
    }
}
