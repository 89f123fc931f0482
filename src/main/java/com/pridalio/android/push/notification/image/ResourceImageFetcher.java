/*
 * Produces bitmaps for local images on the calling thread. Strings with the android_asset file
 * prefix are decoded from app assets, and any other string is resolved as a drawable resource
 * name. fetch wraps the result, which may be null, in an already completed Future, so exceptions
 * thrown while resolving a drawable reach the caller directly.
 */
package com.pridalio.android.push.notification.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.concurrent.FutureUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Future;

/**
 * Image fetcher class for asset or drawable resource
 *
 */
public class ResourceImageFetcher implements ImageFetcher {

    private static final String TAG = ResourceImageFetcher.class.getSimpleName();

    @Override
    public Future<Bitmap> fetch(Context context, String url) {
        return FutureUtils.completedFuture(decodeBitmap(context, url));
    }

    private Bitmap decodeBitmap(Context context, String url) {
        final String ASSET_PATH_PREFIX = "file:///android_asset/";

        if (url.startsWith(ASSET_PATH_PREFIX)) {
            String assetName = url.replace(ASSET_PATH_PREFIX, "");
            return loadAsset(context, assetName);
        } else {
            // The name goes through getResourceId, so "icons/ic_logo.png" resolves the same as
            // "ic_logo".
            return loadDrawable(context, url);
        }
    }

    private Bitmap loadDrawable(Context context, String drawableName) {
        Bitmap image = null;

        // An unknown name gives id 0. getDrawable then throws Resources.NotFoundException, which
        // ImageLoader.load turns into a null bitmap.
        int resourceId = NotificationUtils.getResourceId(context, drawableName, "drawable");

        Drawable drawable;
        // The overload with a theme argument is used from API 21, where null means no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getResources().getDrawable(resourceId, null);
        } else {
            drawable = context.getResources().getDrawable(resourceId);
        }

        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned.
            image = ((BitmapDrawable) drawable).getBitmap();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof VectorDrawable) {
            // Vectors are drawn at their intrinsic pixel size; other drawable types, such as
            // shapes, fall through and give null.
            image = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            // draw paints into the drawable's bounds, so they are set to the whole canvas first.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return image;
    }

    private Bitmap loadAsset(Context context, String assetName) {
        Bitmap image = null;

        try {
            InputStream in = context.getAssets().open(assetName);
            // decodeStream gives null for data it can't decode; a missing asset throws
            // IOException, which is logged and also gives null.
            image = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            PushLog.logError(TAG, "Failed to create image from assets", e);
        }

        return image;
    }
}
