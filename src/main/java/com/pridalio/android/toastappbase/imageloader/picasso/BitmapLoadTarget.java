package com.pridalio.android.toastappbase.imageloader.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.ay;

import io.reactivex.q;

/**
 * Used when no view is given, so the bitmap must be wrapped into a Drawable here.
 */
class BitmapLoadTarget implements ay {
    final PicassoImageLoaderBuilder builder;
    final q emitter;

    BitmapLoadTarget(PicassoImageLoaderBuilder builder, q emitter) {
        this.builder = builder;
        this.emitter = emitter;
    }

    @Override
    public void a(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The context's resources give the drawable the screen density of that context.
        emitter.a(new BitmapDrawable(builder.context.getResources(), bitmap));
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        emitter.a(new PicassoImageLoaderException(builder, e, errorDrawable));
    }

    /**
     * Placeholders are never passed on, so a callback-only load shows nothing until it finishes.
     */
    @Override
    public void a(Drawable placeHolderDrawable) {
        /* Nothing */
    }
}
