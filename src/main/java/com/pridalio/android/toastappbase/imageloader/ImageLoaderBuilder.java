/*
 * Declares a fluent option set for one image load: every option method returns the builder so
 * calls chain, and one of the three into overloads names the target (a view, a callback, or both).
 */
package com.pridalio.android.toastappbase.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The options of one image load; into starts it.
 */
public interface ImageLoaderBuilder {
    ImageLoaderBuilder placeholder(int resourceId);

    ImageLoaderBuilder placeholder(Drawable drawable);

    ImageLoaderBuilder error(int resourceId);

    ImageLoaderBuilder error(Drawable drawable);

    ImageLoaderBuilder thumbnail(float sizeMultiplier);

    ImageLoaderBuilder crossFade();

    ImageLoaderBuilder crossFade(int duration);

    ImageLoaderBuilder centerCrop();

    ImageLoaderBuilder circleCrop();

    ImageLoaderBuilder fitCenter();

    ImageLoaderBuilder bottomCrop();

    ImageLoaderBuilder circularBorder(float borderWidth, int borderColor);

    /**
     * cornerType chooses which corners get borderRadius, from single corners to sides, opposites
     * and diagonals.
     */
    ImageLoaderBuilder roundedCorner(int borderRadius, CornerType cornerType);

    ImageLoaderBuilder rotate(float rotate);

    /**
     * Takes plain Objects, so the transformation types of whatever library backs this interface do
     * not appear in its signature.
     */
    ImageLoaderBuilder transform(Object... transformations);

    ImageLoaderBuilder override(int size);

    ImageLoaderBuilder override(int width, int height);

    ImageLoaderBuilder into(ImageView imageView);

    ImageLoaderBuilder into(ImageLoaderCallback callback);

    /**
     * With both targets, the view receives the image and the callback hears whether the load
     * succeeded or failed.
     */
    ImageLoaderBuilder into(ImageView imageView, ImageLoaderCallback callback);
}
