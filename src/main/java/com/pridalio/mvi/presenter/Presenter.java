/*
 * Runs a one-way loop: dispatched actions pass through the middleware chain, each resulting change
 * is reduced into a new view state, and that state is rendered on the Android main thread. start()
 * must run before dispatch(), since it sets the initial state and subscribes the pipeline; actions
 * dispatched earlier are lost because the subject keeps no history. dispose() clears every
 * subscription.
 */
package com.pridalio.mvi.presenter;

import android.util.Log;

import com.pridalio.logging.Logger;
import com.pridalio.mvi.middleware.Middleware;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public abstract class Presenter<Action extends com.pridalio.mvi.Action, Change extends com.pridalio.mvi.Change, ViewState extends com.pridalio.mvi.ViewState> {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final PublishSubject<Action> actions = PublishSubject.create();
    private final List<Middleware<Action, Change, ViewState>> middlewares = new ArrayList<>();
    protected final ViewRenderer<ViewState> renderer;
    private ViewState viewState;

    public Presenter(ViewRenderer<ViewState> renderer, List<Middleware<Action, Change, ViewState>> middlewares) {
        this.renderer = renderer;
        this.middlewares.addAll(middlewares);
    }

    /**
     * The state is set before subscribing so the first action's middlewares see it, and the
     * initial state renders on the calling thread.
     */
    public void start() {
        viewState = initialViewState();
        addDisposable(createPipeline());
        render(viewState);
    }

    protected void addDisposable(Disposable disposable) {
        if (disposable == null) {
            log("disposable can't be null");
            return;
        }

        disposables.add(disposable);
    }

    private Disposable createPipeline() {
        // toSerialized lets dispatch be called from several threads; flatMap merges changes from
        // concurrent actions, so their order may interleave.
        return actions
            .toSerialized()
            .flatMap(this::processAction)
            .doOnNext(this::logChange)
            .share()
            .map(this::reduceState)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::render, this::onError);
    }

    private void logChange(com.pridalio.mvi.Change change) {
        log("Middleware: " + change.toString());
    }

    private Observable<Change> processAction(Action action) {
        // Every action starts from a fresh initialChange(), and its middlewares see the state as
        // it was when the action arrived.
        return applyMiddleware(0, action, initialChange(), viewState);
    }

    // Runs the middlewares in order, each receiving the change produced by the previous one.
    private Observable<Change> applyMiddleware(int pos, Action action, Change change, ViewState viewState) {
        // Past the last middleware the accumulated change is emitted, so with no middlewares each
        // action yields just its initialChange(); e.g. if the first of two middlewares emits two
        // changes, each runs through the second, giving one result per change it emits.
        if (pos >= middlewares.size()) {
            return Observable.just(change);
        }
        return middlewares.get(pos)
                          .apply(action, change, viewState)
                          .flatMap(nextChange -> nextMiddleware(pos, action, viewState, nextChange));
    }

    private ObservableSource<Change> nextMiddleware(int pos, Action action, ViewState viewState, Change change) {
        return applyMiddleware(pos + 1, action, change, viewState);
    }

    /**
     * Returns the new state and stores it as the current one that later actions pass to their
     * middlewares.
     */
    private synchronized ViewState reduceState(Change change) {
        return viewState = reduce(change, viewState);
    }

    protected void onError(Throwable throwable) {
        log("Error::" + Log.getStackTraceString(throwable));
        // An error ends the old subscription, so a new pipeline is subscribed to keep later
        // actions flowing, starting from the state reached so far.
        addDisposable(createPipeline());
    }

    private void render(ViewState viewState) {
        if (renderer != null) {
            log("Render viewState:: " + viewState.toString());
            renderer.render(viewState);
        }
    }

    public void dispatch(final Action action) {
        log("Received action: " + action);
        actions.onNext(action);
    }

    protected void log(String message) {
        Logger.log(this.getClass().getSimpleName(), message);
    }

    public void dispose() {
        disposables.clear();
    }

    protected abstract ViewState reduce(Change change, ViewState viewState);

    protected abstract Change initialChange();

    protected abstract ViewState initialViewState();
}
