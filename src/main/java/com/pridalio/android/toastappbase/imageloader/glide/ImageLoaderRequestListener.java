/*
 * Reports the outcome of a Glide request to an ImageLoaderCallback. It is attached when into gets
 * both a view and a callback. A failed load passes the callback an error drawable taken from the
 * builder's request.
 */
package com.pridalio.android.toastappbase.imageloader.glide;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pridalio.android.toastappbase.imageloader.ImageLoaderCallback;

class ImageLoaderRequestListener implements RequestListener<Drawable> {
    final GlideImageLoaderBuilder builder;
    final ImageLoaderCallback callback;

    ImageLoaderRequestListener(GlideImageLoaderBuilder builder, ImageLoaderCallback callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // An error drawable set with error(Drawable) takes priority. If there is none, the id from
        // error(int) is looked up through the builder's context.
        if (builder.requestBuilder.getErrorPlaceholder() != null) {
            callback.onLoadFailed(builder.requestBuilder.getErrorPlaceholder());
        } else {
            // With no error resource (id 0) the lookup throws NotFoundException, and the failure
            // is reported with no drawable.
            try {
                Drawable drawable = ContextCompat.getDrawable(builder.context, builder.requestBuilder.getErrorId());
                callback.onLoadFailed(drawable);
            } catch (Resources.NotFoundException ignore) {
                callback.onLoadFailed(null);
            }
        }
        // Returning false lets Glide carry on as usual, so the view still shows its error image.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        callback.onResourceReady(resource);
        // False here too, so Glide still sets the loaded drawable into the view after the callback
        // runs.
        return false;
    }
}
