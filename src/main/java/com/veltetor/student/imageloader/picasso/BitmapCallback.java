/*
 * Adapts a Picasso bitmap Target to an RxJava SingleEmitter for loads that have no ImageView. A
 * loaded bitmap is wrapped in a BitmapDrawable that uses the builder's context resources. A
 * failure becomes a PicassoImageLoaderException carrying Picasso's error drawable.
 */
package com.veltetor.student.imageloader.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.SingleEmitter;

class BitmapCallback implements Target {
    final PicassoImageLoaderBuilder builder;
    final SingleEmitter emitter;

    BitmapCallback(PicassoImageLoaderBuilder builder, SingleEmitter emitter) {
        this.builder = builder;
        this.emitter = emitter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        emitter.onSuccess(new BitmapDrawable(builder.context.getResources(), bitmap));
    }

    /**
     * Emits nothing, so only onBitmapLoaded or onBitmapFailed completes the emitter.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // builder.new is required because the exception is an inner class of the builder instance.
        emitter.onError(builder.new PicassoImageLoaderException(e, errorDrawable));
    }
}
