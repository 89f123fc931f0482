/*
 * Loads a bitmap for a url or name, returned as a Future completed at once or later.
 */
package com.pridalio.android.push.notification.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.Future;

/**
 * Image fetcher interface
 *
 */
public interface ImageFetcher {

    Future<Bitmap> fetch(Context context, String url);
}
