/*
 * Receives the image for callback-only loads, where into gets no view. It forwards the loaded
 * drawable or the error drawable straight to the callback.
 */
package com.pridalio.android.toastappbase.imageloader.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pridalio.android.toastappbase.imageloader.ImageLoaderCallback;

class ImageLoaderTarget extends CustomTarget<Drawable> {

    final GlideImageLoaderBuilder builder;
    final ImageLoaderCallback callback;

    ImageLoaderTarget(GlideImageLoaderBuilder builder, ImageLoaderCallback callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        callback.onResourceReady(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        callback.onLoadFailed(errorDrawable);
    }

    /**
     * When the request is cleared, the callback is not told, and any drawable it kept is not
     * released here.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        // nothing to do
    }
}
