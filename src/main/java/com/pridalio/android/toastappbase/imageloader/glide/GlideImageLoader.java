/*
 * Glide-backed ImageLoader holding the context it was built with. Each load call starts a fresh
 * GlideImageLoaderBuilder on that context, so builders never share request state.
 */
package com.pridalio.android.toastappbase.imageloader.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pridalio.android.toastappbase.imageloader.ImageLoader;
import com.pridalio.android.toastappbase.imageloader.ImageLoaderBuilder;

public class GlideImageLoader implements ImageLoader {

    private final Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public ImageLoaderBuilder load(int resourceId) {
        return new GlideImageLoaderBuilder(context, resourceId);
    }

    @Override
    public ImageLoaderBuilder load(String url) {
        return new GlideImageLoaderBuilder(context, url);
    }

    @Override
    public void clear(ImageView imageView) {
        // Glide is taken from the view itself rather than the stored context, so this works for
        // any ImageView.
        Glide.with(imageView).clear(imageView);
    }
}
