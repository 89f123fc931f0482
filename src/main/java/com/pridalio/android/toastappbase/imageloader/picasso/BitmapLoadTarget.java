package com.pridalio.android.toastappbase.imageloader.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.SingleEmitter;

/**
 * Used when no view is given, so the bitmap must be wrapped into a Drawable here.
 */
class BitmapLoadTarget implements Target {
    final PicassoImageLoaderBuilder builder;
    final SingleEmitter emitter;

    BitmapLoadTarget(PicassoImageLoaderBuilder builder, SingleEmitter emitter) {
        this.builder = builder;
        this.emitter = emitter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The context's resources give the drawable the screen density of that context.
        emitter.onSuccess(new BitmapDrawable(builder.context.getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        emitter.onError(new PicassoImageLoaderException(builder, e, errorDrawable));
    }

    /**
     * Placeholders are never passed on, so a callback-only load shows nothing until it finishes.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        /* Nothing */
    }
}
