/*
 * Wraps one image download as a Callable, so UrlImageFetcher.downloadBitmap can be handed to an
 * executor and its result read through a Future.
 */
package com.pridalio.android.push.notification.image;

import android.graphics.Bitmap;

import java.net.URL;
import java.util.concurrent.Callable;

class ImageDownloadCallable implements Callable<Bitmap> {
    final UrlImageFetcher fetcher;
    final String url;

    ImageDownloadCallable(UrlImageFetcher fetcher, String url) {
        this.fetcher = fetcher;
        this.url = url;
    }

    @Override
    public Bitmap call() throws Exception {
        // The URL is parsed only here, so a malformed string fails when call runs, not when the
        // callable is built.
        return fetcher.downloadBitmap(new URL(url));
    }
}
