/*
 * Turns Picasso's view-load callback into the Single's result. In both cases the drawable reported
 * is whatever the ImageView holds when Picasso calls back.
 */
package com.pridalio.android.toastappbase.imageloader.picasso;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

import io.reactivex.SingleEmitter;

class ViewLoadCallback implements Callback {
    final PicassoImageLoaderBuilder builder;
    final SingleEmitter emitter;
    final ImageView view;

    ViewLoadCallback(PicassoImageLoaderBuilder builder, SingleEmitter emitter, ImageView view) {
        this.builder = builder;
        this.emitter = emitter;
        this.view = view;
    }

    @Override
    public void onSuccess() {
        emitter.onSuccess(view.getDrawable());
    }

    @Override
    public void onError(Exception e) {
        emitter.onError(new PicassoImageLoaderException(builder, e, view.getDrawable()));
    }
}
