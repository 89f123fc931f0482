/*
 * Implements the app's ImageLoaderBuilder on top of Picasso. A constructor opens one
 * RequestCreator from a path, a URI or a resource id, and the chained option methods change that
 * same request. The terminal calls load and loadDrawable wrap it in an RxJava Single whose emitter
 * is fed by ViewImageCallback (with a view) or BitmapCallback (without one). The result is
 * observed on the main thread and handed to the optional ImageLoadCallback. Subscriptions are
 * collected in a CompositeDisposable that is disposed when a LifecycleOwner context is destroyed,
 * and loads with a configuration share one Picasso per configuration.
 */
package com.veltetor.student.imageloader.picasso;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.veltetor.student.imageloader.CornerType;
import com.veltetor.student.imageloader.ImageLoadCallback;
import com.veltetor.student.imageloader.ImageLoaderBuilder;
import com.veltetor.student.imageloader.configuration.ConfigurationDownloaderFactory;
import com.veltetor.student.imageloader.configuration.ImageLoaderConfiguration;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * imageLoader使用picasso接入
 */

public class PicassoImageLoaderBuilder implements ImageLoaderBuilder, LifecycleObserver {

    /**
     * Package-visible because BitmapCallback reads its resources.
     */
    final Context context;
    private final RequestCreator requestCreator;
    private final ImageLoaderConfiguration configuration;
    /**
     * Holds every load subscription of this builder. Disposing it on ON_DESTROY stops callbacks
     * after the owner is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The configuration's equals and hashCode decide which loads share an instance. Entries are
     * never removed.
     */
    private static final Map<ImageLoaderConfiguration, Picasso> configuredPicasso = new HashMap<>();

    PicassoImageLoaderBuilder(Context context, ImageLoaderConfiguration configuration, String path) {
        this(context, path, configuration);
    }

    PicassoImageLoaderBuilder(Context context, ImageLoaderConfiguration configuration, Uri uri) {
        this(context, uri, configuration);
    }

    /**
     * Resource loads always use the default Picasso.get() instance and carry no configuration.
     */
    PicassoImageLoaderBuilder(Context context, int resId) {
        this(context, Picasso.get().load(resId).noFade());
    }

    private PicassoImageLoaderBuilder(Context context, Uri uri, ImageLoaderConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
        // With a configuration, the Picasso built once for it around the downloader from
        // ConfigurationDownloaderFactory is used. Otherwise Picasso.get() is used.
        if (configuration != null) {
            requestCreator = picassoFor(context, configuration).load(uri).noFade();
        } else {
            requestCreator = Picasso.get().load(uri).noFade();
        }
        // Only a LifecycleOwner context gets the automatic dispose. With any other context,
        // subscriptions live until they finish.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    private PicassoImageLoaderBuilder(Context context, String path, ImageLoaderConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
        if (configuration != null) {
            requestCreator = picassoFor(context, configuration).load(path).noFade();
        } else {
            requestCreator = Picasso.get().load(path).noFade();
        }
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    /**
     * One Picasso per configuration, so its dispatcher threads and cache serve every load that
     * gives it.
     */
    private static synchronized Picasso picassoFor(Context context, ImageLoaderConfiguration configuration) {
        // The check-then-put runs under the class lock, so concurrent callers with an equal
        // configuration get the same instance.
        Picasso picasso = configuredPicasso.get(configuration);
        if (picasso == null) {
            picasso = new Picasso.Builder(context)
                    .downloader(new OkHttp3Downloader(ConfigurationDownloaderFactory.createDownloader(configuration)))
                    .build();
            configuredPicasso.put(configuration, picasso);
        }
        return picasso;
    }

    private PicassoImageLoaderBuilder(Context context, RequestCreator requestCreator) {
        this.context = context;
        this.requestCreator = requestCreator;
        this.configuration = null;
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    private Single<Drawable> createDrawableObservable(RequestCreator requestCreator) {
        return createDrawableObservableForView(requestCreator, null);
    }

    private Single<Drawable> createDrawableObservableForView(@NonNull RequestCreator requestCreator,
                                                           ImageView imageView) {
        // Single.create defers the Picasso call until subscription. One of the two callbacks then
        // completes the emitter.
        return Single.create(emitter -> loadIntoView(imageView, requestCreator, emitter));
    }

    private void loadIntoView(ImageView imageView, RequestCreator requestCreator, SingleEmitter emitter) throws Exception {
        // With a view, Picasso sets the image itself and the callback reads it back from the view.
        // Without one, a Target receives the bitmap.
        if (imageView != null) {
            requestCreator.into(imageView, new ViewImageCallback(this, emitter, imageView));
        } else {
            requestCreator.into(new BitmapCallback(this, emitter));
        }
    }

    private void onSuccessNoView(ImageLoadCallback callback, Drawable drawable) throws Exception {
        notifySuccess(drawable, callback);
    }

    private void onErrorNoView(ImageLoadCallback callback, Throwable t) throws Exception {
        notifyError(t, callback);
    }

    private void onSuccessWithView(ImageLoadCallback callback, Drawable drawable) throws Exception {
        notifySuccess(drawable, callback);
    }

    private void onErrorWithView(ImageLoadCallback callback, Throwable t) throws Exception {
        notifyError(t, callback);
    }

    private void notifyError(Throwable t, ImageLoadCallback callback) {
        Drawable errorDrawable = null;
        // The error drawable is only known when the failure came from one of the callbacks. Any
        // other throwable reports null.
        if (t instanceof PicassoImageLoaderException) {
            errorDrawable = ((PicassoImageLoaderException) t).errorDrawable;
        }
        if (callback != null) {
            callback.onError(errorDrawable);
        }
    }

    private void notifySuccess(Drawable drawable, ImageLoadCallback callback) {
        if (callback != null) {
            callback.onSuccess(drawable);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void deInit() {
        disposables.dispose();
    }

    @Override
    public ImageLoaderBuilder placeholder(Drawable drawable) {
        requestCreator.placeholder(drawable);
        return this;
    }

    @Override
    public ImageLoaderBuilder error(int res) {
        requestCreator.error(res);
        return this;
    }

    /**
     * Accepted but ignored: the request is left unchanged.
     */
    @Override
    public ImageLoaderBuilder setSaturation(float saturation) {
        //not support
        return this;
    }

    @Override
    public ImageLoaderBuilder resize(int destWidth, int destHeight) {
        requestCreator.resize(destWidth,destHeight);
        return this;
    }

    @Override
    public ImageLoaderBuilder setAlpha(float alpha) {
        //not support
        return this;
    }

    @Override
    public ImageLoaderBuilder load(ImageView imageView, ImageLoadCallback callback) {
        // Passes a width of 0 here, whereas fitTo passes the view's measured width.
        requestCreator.transform(new PicassoTransformations.FitTransformation(0));
        // observeOn delivers the result on the main thread before the callback runs.
        disposables.add(createDrawableObservableForView(requestCreator, imageView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(drawable -> onSuccessWithView(callback, drawable), throwable -> onErrorWithView(callback, throwable)));
        return this;
    }

    @Override
    public ImageLoaderBuilder setQuality() {
        // Picasso's fit() needs an ImageView target, so this suits load(imageView) and not
        // loadDrawable. Gravity.BOTTOM keeps the bottom part of the image when cropping.
        requestCreator.fit().centerCrop(Gravity.BOTTOM);
        return this;
    }

    @Override
    public ImageLoaderBuilder blur(float radius, int sampling) {
        requestCreator.transform(new PicassoTransformations.BlurTransformation(radius, sampling));
        return this;
    }

    @Override
    public ImageLoaderBuilder rotate(int degree) {
        requestCreator.rotate(degree);
        return this;
    }

    @Override
    public ImageLoaderBuilder fallback(Drawable drawable) {
        // The fallback is served as Picasso's error image.
        requestCreator.error(drawable);
        return this;
    }

    /**
     * Returns this without changing the request. setQuality is the method that applies a center
     * crop.
     */
    @Override
    public ImageLoaderBuilder centerCrop() {
        return this;
    }

    @Override
    public ImageLoaderBuilder setMaxWidth(int width) {
        return this;
    }

    @Override
    public ImageLoaderBuilder roundCorners(int dp, CornerType cornerType) {
        // Passes a margin of 0. CornerTypeConverter maps the app's corner type to the
        // transformation library's type.
        requestCreator.transform(new RoundedCornersTransformation(dp, 0, CornerTypeConverter.convert(cornerType)));
        return this;
    }

    @Override
    public ImageLoaderBuilder circleCrop() {
        requestCreator.transform(new CropCircleTransformation());
        return this;
    }

    @Override
    public ImageLoaderBuilder noCache() {
        return this;
    }

    @Override
    public ImageLoaderBuilder size(int radiusInPixels) {
        // Resizes to a square: size(48) gives 48x48.
        requestCreator.resize(radiusInPixels, radiusInPixels);
        return this;
    }

    @Override
    public ImageLoaderBuilder loadDrawable(ImageLoadCallback callback) {
        requestCreator.transform(new PicassoTransformations.FitTransformation(0));
        disposables.add(createDrawableObservable(requestCreator)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(drawable -> onSuccessNoView(callback, drawable), throwable -> onErrorNoView(callback, throwable)));
        return this;
    }

    @Override
    public ImageLoaderBuilder centerInside() {
        requestCreator.fit().centerInside();
        return this;
    }

    @Override
    public ImageLoaderBuilder setTags(Object... tags) {
        return this;
    }

    @Override
    public ImageLoaderBuilder fitTo(ImageView imageView) {
        // The measured width is 0 if the view has not been laid out yet. This into() call has no
        // callback and no disposable, so it is not tracked by disposables.
        requestCreator.transform(new PicassoTransformations.FitTransformation(imageView.getMeasuredWidth()));
        requestCreator.into(imageView);
        return this;
    }

    /**
     * An inner, non-static class, so instances are created through builder.new. It carries the
     * drawable to show on failure through to notifyError.
     */
    class PicassoImageLoaderException extends RuntimeException {
        private final Drawable errorDrawable;

        PicassoImageLoaderException(Throwable throwable, Drawable errorDrawable) {
            super(throwable);
            this.errorDrawable = errorDrawable;
        }
    }
}
