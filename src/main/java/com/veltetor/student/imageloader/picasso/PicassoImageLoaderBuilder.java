package com.veltetor.student.imageloader.picasso;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.r_2;
import com.squareup.picasso.x_2;

import io.reactivex.i0_2;
import io.reactivex.k0_2;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * imageLoader使用picasso接入
 */

public class PicassoImageLoaderBuilder implements ImageLoaderBuilder, LifecycleObserver {

    /**
     * Package-visible so BitmapCallback can read its resources.
     */
    final Context context;
    private final x_2 requestCreator;
    private final ImageLoaderConfiguration configuration;
    /**
     * Holds the subscriptions from load and loadDrawable. deInit works on it when the lifecycle
     * owner is destroyed.
     */
    private final io.reactivex.disposables.a_2 disposables = new io.reactivex.disposables.a_2();
    private static final Map<ImageLoaderConfiguration, Picasso> configuredPicasso = new HashMap<>();

    /**
     * Forwards with the last two arguments swapped. The private constructors need that different
     * order so their signatures do not clash with these.
     */
    PicassoImageLoaderBuilder(Context context, ImageLoaderConfiguration configuration, String path) {
        this(context, path, configuration);
    }

    PicassoImageLoaderBuilder(Context context, ImageLoaderConfiguration configuration, Uri uri) {
        this(context, uri, configuration);
    }

    /**
     * Resource loads never take a configuration, so configuration stays null.
     */
    PicassoImageLoaderBuilder(Context context, int resId) {
        this(context, Picasso.k().r(resId).y());
    }

    private PicassoImageLoaderBuilder(Context context, Uri uri, ImageLoaderConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
        // With a configuration, the Picasso built once for it around the downloader from
        // ConfigurationDownloaderFactory is used. Otherwise Picasso.k() is used.
        if (configuration != null) {
            requestCreator = picassoFor(context, configuration).s(uri).y();
        } else {
            requestCreator = Picasso.k().s(uri).y();
        }
        // Only a LifecycleOwner context gets deInit called. For any other context this class never
        // releases the subscriptions.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    private PicassoImageLoaderBuilder(Context context, String path, ImageLoaderConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
        if (configuration != null) {
            requestCreator = picassoFor(context, configuration).u(path).y();
        } else {
            requestCreator = Picasso.k().u(path).y();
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
        Picasso picasso = configuredPicasso.get(configuration);
        if (picasso == null) {
            picasso = new Picasso.b_2(context)
                    .d(new r_2(ConfigurationDownloaderFactory.createDownloader(configuration)))
                    .b();
            configuredPicasso.put(configuration, picasso);
        }
        return picasso;
    }

    private PicassoImageLoaderBuilder(Context context, x_2 requestCreator) {
        this.context = context;
        this.requestCreator = requestCreator;
        this.configuration = null;
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    private i0_2<Drawable> createDrawableObservable(x_2 requestCreator) {
        return createDrawableObservableForView(requestCreator, null);
    }

    private i0_2<Drawable> createDrawableObservableForView(@NonNull x_2 requestCreator,
                                                           ImageView imageView) {
        return i0_2.B(emitter -> loadIntoView(imageView, requestCreator, emitter));
    }

    /**
     * With a view, the emitter receives the view's drawable after loading. Without one, it
     * receives the bitmap wrapped in a BitmapDrawable.
     */
    private void loadIntoView(ImageView imageView, x_2 requestCreator, k0_2 emitter) throws Exception {
        if (imageView != null) {
            requestCreator.p(imageView, new ViewImageCallback(this, emitter, imageView));
        } else {
            requestCreator.v(new BitmapCallback(this, emitter));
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
        // Only a PicassoImageLoaderException carries an error drawable. Any other throwable
        // reaches onError as null.
        if (t instanceof PicassoImageLoaderException) {
            errorDrawable = ((PicassoImageLoaderException) t).errorDrawable;
        }
        if (callback != null) {
            callback.onError(errorDrawable);
        }
    }

    private void notifySuccess(Drawable drawable, ImageLoadCallback callback) {
        // With a null callback the result is dropped.
        if (callback != null) {
            callback.onSuccess(drawable);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void deInit() {
        disposables.h();
    }

    @Override
    public ImageLoaderBuilder placeholder(Drawable drawable) {
        requestCreator.D(drawable);
        return this;
    }

    @Override
    public ImageLoaderBuilder error(int res) {
        requestCreator.g(res);
        return this;
    }

    /**
     * Saturation, alpha, centerCrop, setMaxWidth, noCache and setTags do nothing here. They only
     * return this for chaining.
     */
    @Override
    public ImageLoaderBuilder setSaturation(float saturation) {
        //not support
        return this;
    }

    @Override
    public ImageLoaderBuilder resize(int destWidth, int destHeight) {
        requestCreator.G(destWidth,destHeight);
        return this;
    }

    @Override
    public ImageLoaderBuilder setAlpha(float alpha) {
        //not support
        return this;
    }

    @Override
    public ImageLoaderBuilder load(ImageView imageView, ImageLoadCallback callback) {
        // Each load adds a FitTransformation with width 0, unlike fitTo, which passes the view's
        // measured width.
        requestCreator.M(new PicassoTransformations.FitTransformation(0));
        disposables.c(createDrawableObservableForView(requestCreator, imageView)
                .I0(io.reactivex.android.schedulers.b_2.c())
                .b1(drawable -> onSuccessWithView(callback, drawable), throwable -> onErrorWithView(callback, throwable)));
        return this;
    }

    @Override
    public ImageLoaderBuilder setQuality() {
        // The value is fixed at 80, since the method takes no argument.
        requestCreator.k().b(80);
        return this;
    }

    @Override
    public ImageLoaderBuilder blur(float radius, int sampling) {
        requestCreator.M(new PicassoTransformations.BlurTransformation(radius, sampling));
        return this;
    }

    @Override
    public ImageLoaderBuilder rotate(int degree) {
        requestCreator.C(degree);
        return this;
    }

    @Override
    public ImageLoaderBuilder fallback(Drawable drawable) {
        requestCreator.h(drawable);
        return this;
    }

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
        // dp goes in unchanged as the radius with margin 0. No dp-to-pixel conversion happens
        // here.
        requestCreator.M(new RoundedCornersTransformation(dp, 0, CornerTypeConverter.convert(cornerType)));
        return this;
    }

    @Override
    public ImageLoaderBuilder circleCrop() {
        requestCreator.M(new CropCircleTransformation());
        return this;
    }

    @Override
    public ImageLoaderBuilder noCache() {
        return this;
    }

    @Override
    public ImageLoaderBuilder size(int radiusInPixels) {
        // The same value is used for width and height, e.g. 48 requests 48 by 48.
        requestCreator.G(radiusInPixels, radiusInPixels);
        return this;
    }

    @Override
    public ImageLoaderBuilder loadDrawable(ImageLoadCallback callback) {
        requestCreator.M(new PicassoTransformations.FitTransformation(0));
        disposables.c(createDrawableObservable(requestCreator)
                .I0(io.reactivex.android.schedulers.b_2.c())
                .b1(drawable -> onSuccessNoView(callback, drawable), throwable -> onErrorNoView(callback, throwable)));
        return this;
    }

    @Override
    public ImageLoaderBuilder centerInside() {
        requestCreator.k().a();
        return this;
    }

    @Override
    public ImageLoaderBuilder setTags(Object... tags) {
        return this;
    }

    @Override
    public ImageLoaderBuilder fitTo(ImageView imageView) {
        // getMeasuredWidth is 0 until the view has been measured, so a real width needs a call
        // after layout.
        requestCreator.M(new PicassoTransformations.FitTransformation(imageView.getMeasuredWidth()));
        requestCreator.o(imageView);
        return this;
    }

    /**
     * Non-static so the callbacks create it through builder.new. It carries the drawable that
     * notifyError passes to onError.
     */
    class PicassoImageLoaderException extends RuntimeException {
        private final Drawable errorDrawable;

        PicassoImageLoaderException(Throwable throwable, Drawable errorDrawable) {
            super(throwable);
            this.errorDrawable = errorDrawable;
        }
    }
}
