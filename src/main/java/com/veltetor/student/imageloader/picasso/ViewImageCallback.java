/*
 * Adapts Picasso's ImageView Callback to an RxJava SingleEmitter. On success it emits the drawable
 * Picasso has just set on the view. On error it emits a PicassoImageLoaderException carrying
 * whatever drawable the view shows at that moment.
 */
package com.veltetor.student.imageloader.picasso;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

import io.reactivex.SingleEmitter;

class ViewImageCallback implements Callback {
    final PicassoImageLoaderBuilder builder;
    final SingleEmitter emitter;
    final ImageView imageView;

    ViewImageCallback(PicassoImageLoaderBuilder builder, SingleEmitter emitter, ImageView imageView) {
        this.builder = builder;
        this.emitter = emitter;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        emitter.onSuccess(imageView.getDrawable());
    }

    @Override
    public void onError(Exception ex) {
        emitter.onError(builder.new PicassoImageLoaderException(ex, imageView.getDrawable()));
    }
}
