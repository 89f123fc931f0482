/*
 * Failure value pushed through the Single. It wraps Picasso's exception and carries the drawable
 * that the builder passes to onLoadFailed.
 */
package com.pridalio.android.toastappbase.imageloader.picasso;

import android.graphics.drawable.Drawable;

class PicassoImageLoaderException extends RuntimeException {
    final PicassoImageLoaderBuilder builder;
    final Drawable errorDrawable;

    PicassoImageLoaderException(PicassoImageLoaderBuilder builder, Throwable cause,
                                Drawable errorDrawable) {
        super(cause);
        this.builder = builder;
        this.errorDrawable = errorDrawable;
    }
}
