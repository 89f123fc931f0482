/*
 * Wraps one Glide request, built from a resource id or a URL, behind the ImageLoaderBuilder chain.
 * Options like placeholder, error, crossfade and size are set on the Glide request as soon as they
 * are called. Shape options are only collected in a list and are applied together when into runs.
 * An into call then sends the result to a view, a callback, or both.
 */
package com.pridalio.android.toastappbase.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.pridalio.android.toastappbase.imageloader.CornerType;
import com.pridalio.android.toastappbase.imageloader.ImageLoaderBuilder;
import com.pridalio.android.toastappbase.imageloader.ImageLoaderCallback;
import com.pridalio.android.toastappbase.imageloader.glide.transform.BorderedCircleTransformation;
import com.pridalio.android.toastappbase.imageloader.glide.transform.BottomCropTransform;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoaderBuilder implements ImageLoaderBuilder {

    /**
     * Read by ImageLoaderRequestListener to resolve the error resource id when a load fails.
     */
    final Context context;
    /**
     * Package-visible so the request listener can read its error placeholder and error id.
     */
    final RequestBuilder<Drawable> requestBuilder;
    /**
     * Shape transformations in call order; into wraps them in a single MultiTransformation, so
     * centerCrop then circleCrop is not the same as the reverse.
     */
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    GlideImageLoaderBuilder(Context context, int resourceId) {
        this.context = context;
        this.requestBuilder = Glide.with(context).load(resourceId);
    }

    GlideImageLoaderBuilder(Context context, String url) {
        this.context = context;
        this.requestBuilder = Glide.with(context).load(url);
    }

    @Override
    public ImageLoaderBuilder placeholder(int resourceId) {
        requestBuilder.placeholder(resourceId);
        return this;
    }

    @Override
    public ImageLoaderBuilder placeholder(Drawable drawable) {
        requestBuilder.placeholder(drawable);
        return this;
    }

    @Override
    public ImageLoaderBuilder thumbnail(float sizeMultiplier) {
        requestBuilder.thumbnail(sizeMultiplier);
        return this;
    }

    @Override
    public ImageLoaderBuilder error(int resourceId) {
        requestBuilder.error(resourceId);
        return this;
    }

    @Override
    public ImageLoaderBuilder error(Drawable drawable) {
        requestBuilder.error(drawable);
        return this;
    }

    @Override
    public ImageLoaderBuilder crossFade() {
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        return this;
    }

    @Override
    public ImageLoaderBuilder crossFade(int duration) {
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade(duration));
        return this;
    }

    @Override
    public ImageLoaderBuilder centerCrop() {
        transformations.add(new CenterCrop());
        return this;
    }

    @Override
    public ImageLoaderBuilder circleCrop() {
        transformations.add(new CircleCrop());
        return this;
    }

    @Override
    public ImageLoaderBuilder fitCenter() {
        transformations.add(new FitCenter());
        return this;
    }

    @Override
    public ImageLoaderBuilder circularBorder(float borderWidth, int borderColor) {
        // A color of 0 is replaced by black, so a fully transparent border cannot be asked for.
        transformations.add(new BorderedCircleTransformation(borderWidth, borderColor == 0 ? Color.BLACK : borderColor));
        return this;
    }

    @Override
    public ImageLoaderBuilder roundedCorner(int borderRadius, CornerType cornerType) {
        // The margin is fixed at 0, so corners are cut at the bitmap's very edge.
        transformations.add(new RoundedCornersTransformation(borderRadius, 0, CornerTypes.toRoundedCornerType(cornerType)));
        return this;
    }

    @Override
    public ImageLoaderBuilder rotate(float rotate) {
        return this;
    }

    @Override
    public ImageLoaderBuilder bottomCrop() {
        transformations.add(new BottomCropTransform());
        return this;
    }

    @Override
    public ImageLoaderBuilder transform(Object... transformations) {
        return this;
    }

    @Override
    public ImageLoaderBuilder override(int size) {
        // Requests a square size, for example override(200) loads at 200 by 200.
        requestBuilder.override(size, size);
        return this;
    }

    @Override
    public ImageLoaderBuilder override(int width, int height) {
        requestBuilder.override(width, height);
        return this;
    }

    @Override
    public ImageLoaderBuilder into(ImageView imageView) {
        // Loads into the view with no callback, which takes the plain Glide path below.
        into(imageView, null);
        return this;
    }

    @Override
    public ImageLoaderBuilder into(ImageLoaderCallback callback) {
        // A callback with no view sends the result to an ImageLoaderTarget instead of a view.
        into(null, callback);
        return this;
    }

    @Override
    public ImageLoaderBuilder into(final ImageView imageView, final ImageLoaderCallback callback) {
        // Callback loads get a size from any override already set. A negative size becomes 2560,
        // and a larger size is clipped to 2560. For example, override(4000, 300) turns into 2560
        // by 300.
        if (callback != null) {
            // callback loads get an explicit size, capped at 2560 px per side
            int width = requestBuilder.getOverrideWidth();
            int height = requestBuilder.getOverrideHeight();
            width = width < 0 ? 2560 : Math.min(width, 2560);
            height = height < 0 ? 2560 : Math.min(height, 2560);
            requestBuilder.override(width, height);
            // Set after the size is fixed, so any later option changes go to a copy of the request
            // options.
            requestBuilder.autoClone();
        }
        synchronized (transformations) {
            if (!transformations.isEmpty()) {
                // All collected shapes are applied here as one bitmap transform; anything added
                // after into is not part of this request.
                requestBuilder.apply(RequestOptions.bitmapTransform(new MultiTransformation<>(transformations)));
            }
        }
        if (callback != null && imageView != null) {
            // With both a view and a callback, the image still goes into the view, and the
            // listener only reports the outcome.
            requestBuilder.listener(createRequestListener(callback)).into(imageView);
        } else if (callback != null) {
            requestBuilder.into(createTarget(callback));
        } else {
            // No callback, so Glide handles the view as usual.
            requestBuilder.into(imageView);
        }

        return this;
    }

    private RequestListener<Drawable> createRequestListener(ImageLoaderCallback callback) {
        return new ImageLoaderRequestListener(this, callback);
    }

    private CustomTarget<Drawable> createTarget(ImageLoaderCallback callback) {
        return new ImageLoaderTarget(this, callback);
    }
}
