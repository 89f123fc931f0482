/*
 * Implements the app's image-loading interface on the shared Picasso instance. Each load call
 * returns a fresh builder bound to this loader's context, and clear cancels whatever request
 * Picasso still has pending for the given view.
 */
package com.pridalio.android.toastappbase.imageloader.picasso;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.pridalio.android.toastappbase.imageloader.ImageLoader;
import com.pridalio.android.toastappbase.imageloader.ImageLoaderBuilder;

public class PicassoImageLoader implements ImageLoader {
    private final Context context;

    public PicassoImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public ImageLoaderBuilder load(int resId) {
        return new PicassoImageLoaderBuilder(context, resId);
    }

    @Override
    public ImageLoaderBuilder load(String imageUrl) {
        return new PicassoImageLoaderBuilder(context, imageUrl);
    }

    @Override
    public void clear(ImageView view) {
        Picasso.get().cancelRequest(view);
    }
}
