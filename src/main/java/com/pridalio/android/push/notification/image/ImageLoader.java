/*
 * Picks a fetcher by url scheme once, at construction, and reuses it for every load. load turns an
 * exception thrown by fetch into a completed future holding null.
 */
package com.pridalio.android.push.notification.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.pridalio.android.push.concurrent.FutureUtils;

import java.util.concurrent.Future;

public class ImageLoader {

    private final String url;
    private ImageFetcher fetcher;

    public ImageLoader(String url) {
        this.url = url;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Scheme match ignores case. A string without a scheme, such as a bare drawable name,
        // gives a null scheme and goes to ResourceImageFetcher.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            fetcher = new UrlImageFetcher(2);
        } else {
            fetcher = new ResourceImageFetcher();
        }
    }

    public Future<Bitmap> load(Context context) {
        Future<Bitmap> future;
        try {
            future = fetcher.fetch(context, url);
        } catch (Exception e) {
            future = FutureUtils.completedFuture(null);
        }
        return future;
    }
}
