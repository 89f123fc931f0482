package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

/**
 * Target of a transition on a {@link Drawable}.
 */
public interface g {

    /**
     * Get target {@link Drawable}.
     */
    Drawable b();

    /**
     * Set target {@link Drawable}.
     */
    void e(Drawable drawable);

}
