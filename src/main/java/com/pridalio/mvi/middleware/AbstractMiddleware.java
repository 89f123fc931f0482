package com.pridalio.mvi.middleware;

import io.reactivex.h;

/**
 * Base for middlewares; just and empty let subclasses build results without naming h.
 */
public abstract class AbstractMiddleware<Action extends com.pridalio.mvi.Action, Change extends com.pridalio.mvi.Change, ViewState extends com.pridalio.mvi.ViewState> implements Middleware<Action, Change, ViewState> {

    protected h<Change> just(Change change) {
        return h.a(change);
    }

    protected h<Change> empty() {
        return h.c();
    }
}
