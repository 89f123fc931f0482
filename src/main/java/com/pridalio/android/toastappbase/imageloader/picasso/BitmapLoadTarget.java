/*
 * Bridges a Picasso load that has no view into an RxJava Single. The builder creates one per
 * subscription, and it stays strongly held until Picasso calls back. The outcome is then pushed
 * once into the emitter, either as a drawable or as a PicassoImageLoaderException.
 */
package com.pridalio.android.toastappbase.imageloader.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.SingleEmitter;

class BitmapLoadTarget implements Target {
    /** Picasso holds a target only weakly, so each one is kept here until its load ends. */
    private static final Set<BitmapLoadTarget> loading = Collections.synchronizedSet(new HashSet<>());

    final PicassoImageLoaderBuilder builder;
    final SingleEmitter emitter;

    BitmapLoadTarget(PicassoImageLoaderBuilder builder, SingleEmitter emitter) {
        this.builder = builder;
        this.emitter = emitter;
        // Registered before Picasso sees the target, so it cannot be collected while the request
        // is queued.
        loading.add(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Removed on both outcomes, so the set only holds loads still in flight.
        loading.remove(this);
        // The context's resources give the wrapped bitmap the screen's density.
        emitter.onSuccess(new BitmapDrawable(builder.context.getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        loading.remove(this);
        emitter.onError(new PicassoImageLoaderException(builder, e, errorDrawable));
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        /* Nothing */
    }
}
