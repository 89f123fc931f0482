/*
 * Picks an ImageLoader for a context and a backend type. Each one-argument overload takes the
 * context from a Fragment, a View or the caller, and uses Glide. The loader it returns starts a
 * chain: load gives a builder, and that builder's options end in an into call.
 */
package com.pridalio.android.toastappbase.imageloader;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pridalio.android.toastappbase.imageloader.glide.GlideImageLoader;
import com.pridalio.android.toastappbase.imageloader.picasso.PicassoImageLoader;
import com.veltetor.student.imageloader.ImageLoaderType;

public class BaseImageLoader {
    private static final ImageLoaderType DEFAULT_TYPE = ImageLoaderType.Glide;

    BaseImageLoader() {
    }

    public static ImageLoader with(Fragment fragment) {
        return with(fragment.getContext(), DEFAULT_TYPE);
    }

    public static ImageLoader with(View view) {
        return with(view.getContext(), DEFAULT_TYPE);
    }

    public static ImageLoader with(Context context) {
        return with(context, DEFAULT_TYPE);
    }

    /**
     * Each call makes a new loader with nothing cached between calls; a type that is neither Glide
     * nor Picasso also gets a Glide loader.
     */
    public static ImageLoader with(Context context, ImageLoaderType type) {
        if (type == ImageLoaderType.Glide) {
            return new GlideImageLoader(context);
        } else if (type == ImageLoaderType.Picasso) {
            return new PicassoImageLoader(context);
        }
        return new GlideImageLoader(context);
    }
}
