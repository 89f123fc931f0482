package com.pridalio.android.toastappbase.imageloader.picasso;

import android.widget.ImageView;

import com.squareup.picasso.m;

import io.reactivex.q;

/**
 * Reports what the view shows after Picasso is done with it, not a separate copy of the bitmap.
 */
class ViewLoadCallback implements m {
    final PicassoImageLoaderBuilder builder;
    final q emitter;
    final ImageView view;

    ViewLoadCallback(PicassoImageLoaderBuilder builder, q emitter, ImageView view) {
        this.builder = builder;
        this.emitter = emitter;
        this.view = view;
    }

    @Override
    public void a() {
        emitter.a(view.getDrawable());
    }

    @Override
    public void a(Exception e) {
        // On failure the view shows whatever drawable it has at that point, and that is what
        // reaches onLoadFailed.
        emitter.a(new PicassoImageLoaderException(builder, e, view.getDrawable()));
    }
}
