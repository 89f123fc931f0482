package com.pridalio.android.toastappbase.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Hears how a load into a callback ended; onLoadFailed gets the error drawable, or null.
 */
public interface ImageLoaderCallback {
    void onResourceReady(Drawable resource);

    void onLoadFailed(Drawable errorDrawable);
}
