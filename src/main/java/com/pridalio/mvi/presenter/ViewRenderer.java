/*
 * Receives each view state a Presenter renders.
 */
package com.pridalio.mvi.presenter;

public interface ViewRenderer<ViewState extends com.pridalio.mvi.ViewState> {
    void render(ViewState viewState);
}
