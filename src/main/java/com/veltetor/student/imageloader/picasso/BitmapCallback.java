package com.veltetor.student.imageloader.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.c0_2;

import io.reactivex.k0_2;

/**
 * Turns the loaded bitmap into a BitmapDrawable using the builder's context resources.
 */
class BitmapCallback implements c0_2 {
    final PicassoImageLoaderBuilder builder;
    final k0_2 emitter;

    BitmapCallback(PicassoImageLoaderBuilder builder, k0_2 emitter) {
        this.builder = builder;
        this.emitter = emitter;
    }

    @Override
    public void c(Bitmap bitmap, Picasso.LoadedFrom from) {
        emitter.onSuccess(new BitmapDrawable(builder.context.getResources(), bitmap));
    }

    /**
     * Emits nothing, so only c or a completes the emitter.
     */
    @Override
    public void b(Drawable errorDrawable) {

    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        emitter.onError(builder.new PicassoImageLoaderException(e, errorDrawable));
    }
}
