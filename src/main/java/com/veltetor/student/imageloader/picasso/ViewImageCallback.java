package com.veltetor.student.imageloader.picasso;

import android.widget.ImageView;

import com.squareup.picasso.f_2;

import io.reactivex.k0_2;

/**
 * On success it reports the view's current drawable. On failure it wraps the exception together
 * with whatever drawable the view then shows.
 */
class ViewImageCallback implements f_2 {
    final PicassoImageLoaderBuilder builder;
    final k0_2 emitter;
    final ImageView imageView;

    ViewImageCallback(PicassoImageLoaderBuilder builder, k0_2 emitter, ImageView imageView) {
        this.builder = builder;
        this.emitter = emitter;
        this.imageView = imageView;
    }

    @Override
    public void b() {
        emitter.onSuccess(imageView.getDrawable());
    }

    @Override
    public void a(Exception ex) {
        emitter.onError(builder.new PicassoImageLoaderException(ex, imageView.getDrawable()));
    }
}
