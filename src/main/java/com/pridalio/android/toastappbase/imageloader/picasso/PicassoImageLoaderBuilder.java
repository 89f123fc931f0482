/*
 * Wraps one Picasso request and exposes it as a fluent builder. Option methods edit the shared
 * RequestCreator in call order, and an into call starts the load. The view-only form hands the
 * request straight to Picasso. The callback forms run it inside a Single that resolves through
 * ViewLoadCallback or BitmapLoadTarget and is observed on the main thread. Those subscriptions
 * collect in one CompositeDisposable, which is emptied when a lifecycle-aware context is
 * destroyed.
 */
package com.pridalio.android.toastappbase.imageloader.picasso;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.pridalio.android.toastappbase.imageloader.CornerType;
import com.pridalio.android.toastappbase.imageloader.ImageLoaderBuilder;
import com.pridalio.android.toastappbase.imageloader.ImageLoaderCallback;
import com.pridalio.android.toastappbase.imageloader.picasso.transform.BorderedCircleTransform;
import com.pridalio.android.toastappbase.imageloader.picasso.transform.ImageSizeLimitTransform;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class PicassoImageLoaderBuilder implements LifecycleObserver, ImageLoaderBuilder {
    final Context context;
    private final RequestCreator requestCreator;
    private final CompositeDisposable disposables = new CompositeDisposable();

    PicassoImageLoaderBuilder(Context context, int resId) {
        this(context, Picasso.get().load(resId).noFade());
    }

    PicassoImageLoaderBuilder(Context context, String imageUrl) {
        this(context, Picasso.get().load(imageUrl).noFade());
    }

    private PicassoImageLoaderBuilder(Context context, RequestCreator requestCreator) {
        this.context = context;
        this.requestCreator = requestCreator;
        // Only lifecycle-aware contexts get automatic disposal; for any other context this class
        // never disposes the subscriptions.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void deInit() {
        // Disposing on the owner's destroy event stops results from reaching the callbacks of a
        // finished screen.
        disposables.dispose();
    }

    @Override
    public ImageLoaderBuilder into(ImageView imageView) {
        // The cap follows the view's measured width, so a view not yet laid out gives 0 and the
        // 2560 minimum applies. Picasso runs transforms in the order added, so this one runs after
        // any crop or border set earlier.
        requestCreator.transform(new ImageSizeLimitTransform(imageView.getMeasuredWidth()));
        requestCreator.into(imageView);
        return this;
    }

    @Override
    public ImageLoaderBuilder into(final ImageLoaderCallback callback) {
        // With no view to size from, the cap stays at its 2560 minimum.
        requestCreator.transform(new ImageSizeLimitTransform(0));

        // The request starts when this subscription is made, on the calling thread because no
        // subscribeOn is set; observeOn moves the callback onto the main thread.
        disposables.add(loadDrawable(requestCreator)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(drawable -> notifyLoaded(callback, drawable),
                        e -> notifyFailed(callback, e)));

        return this;
    }

    private void notifyLoaded(ImageLoaderCallback callback, Drawable resource) {
        deliverResource(resource, callback);
    }

    private void notifyFailed(ImageLoaderCallback callback, Throwable e) {
        deliverError(e, callback);
    }

    @Override
    public ImageLoaderBuilder into(ImageView imageView, final ImageLoaderCallback callback) {
        requestCreator.transform(new ImageSizeLimitTransform(0));

        // Same path as the callback-only form, except the image loads into the view and the
        // reported drawable is read back from it.
        disposables.add(loadDrawable(requestCreator, imageView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(drawable -> dispatchLoaded(callback, drawable),
                        e -> dispatchFailed(callback, e)));

        return this;
    }

    private void dispatchLoaded(ImageLoaderCallback callback, Drawable resource) {
        deliverResource(resource, callback);
    }

    private void dispatchFailed(ImageLoaderCallback callback, Throwable e) {
        deliverError(e, callback);
    }

    private void deliverResource(Drawable resource, ImageLoaderCallback callback) {
        // A null callback is allowed; the load still runs and simply notifies no one.
        if (callback != null) {
            callback.onResourceReady(resource);
        }
    }

    private void deliverError(Throwable e, ImageLoaderCallback callback) {
        // Only failures raised by this package carry an error drawable, so any other throwable
        // reports null.
        Drawable errorDrawable = null;
        if (e instanceof PicassoImageLoaderException) {
            errorDrawable = ((PicassoImageLoaderException) e).errorDrawable;
        }

        if (callback != null) {
            callback.onLoadFailed(errorDrawable);
        }
    }

    private Single<Drawable> loadDrawable(RequestCreator requestCreator) {
        return loadDrawable(requestCreator, null);
    }

    private Single<Drawable> loadDrawable(RequestCreator requestCreator, ImageView view) {
        // Deferred, so nothing reaches Picasso until subscribe, and each subscription starts its
        // own request.
        return Single.create(emitter -> subscribeTo(view, requestCreator, emitter));
    }

    private void subscribeTo(ImageView imageView, RequestCreator requestCreator, SingleEmitter emitter) {
        // A null view selects the bitmap target, which is how the callback-only form loads.
        if (imageView != null) {
            requestCreator.into(imageView, new ViewLoadCallback(this, emitter, imageView));
        } else {
            requestCreator.into(new BitmapLoadTarget(this, emitter));
        }
    }

    @Override
    public ImageLoaderBuilder placeholder(int resId) {
        requestCreator.placeholder(resId);
        return this;
    }

    @Override
    public ImageLoaderBuilder placeholder(Drawable drawable) {
        requestCreator.placeholder(drawable);
        return this;
    }

    @Override
    public ImageLoaderBuilder error(int resId) {
        requestCreator.error(resId);
        return this;
    }

    @Override
    public ImageLoaderBuilder error(Drawable drawable) {
        requestCreator.error(drawable);
        return this;
    }

    @Override
    public ImageLoaderBuilder centerCrop() {
        // fit() sizes the image to the target ImageView's bounds before cropping.
        requestCreator.fit().centerCrop();
        return this;
    }

    @Override
    public ImageLoaderBuilder circleCrop() {
        // A zero width and zero color give a plain circle crop with no visible border.
        requestCreator.transform(new BorderedCircleTransform(0, 0));
        return this;
    }

    @Override
    public ImageLoaderBuilder circularBorder(float borderWidth, int borderColor) {
        requestCreator.transform(new BorderedCircleTransform(borderWidth, borderColor));
        return this;
    }

    @Override
    public ImageLoaderBuilder roundedCorner(int borderWidth, CornerType cornerType) {
        // The width argument becomes the corner radius, with a margin of zero.
        requestCreator.transform(new RoundedCornersTransformation(borderWidth, 0,
                CornerTypeMapper.toPicassoCornerType(cornerType)));
        return this;
    }

    @Override
    public ImageLoaderBuilder override(int size) {
        // Square resize, so override(100) becomes resize(100, 100).
        requestCreator.resize(size, size);
        return this;
    }

    @Override
    public ImageLoaderBuilder override(int width, int height) {
        requestCreator.resize(width, height);
        return this;
    }

    @Override
    public ImageLoaderBuilder thumbnail(float sizeMultiplier) {
        /* Nothing */
        return this;
    }

    @Override
    public ImageLoaderBuilder bottomCrop() {
        requestCreator.fit().centerCrop(Gravity.BOTTOM);
        return this;
    }

    @Override
    public ImageLoaderBuilder fitCenter() {
        /* Nothing */
        return this;
    }

    @Override
    public ImageLoaderBuilder rotate(float degree) {
        /* Nothing */
        return this;
    }

    @Override
    public ImageLoaderBuilder transform(Object... objects) {
        /* Nothing */
        return this;
    }

    @Override
    public ImageLoaderBuilder crossFade() {
        /* Nothing */
        return this;
    }

    @Override
    public ImageLoaderBuilder crossFade(int duration) {
        /* Nothing */
        return this;
    }
}
