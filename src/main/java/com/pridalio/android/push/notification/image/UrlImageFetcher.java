package com.pridalio.android.push.notification.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.concurrent.ThreadPool;
import com.pridalio.android.push.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Future;

/**
 * Image fetcher class from external link
 *
 */
public class UrlImageFetcher implements ImageFetcher {

    private static final String TAG = UrlImageFetcher.class.getSimpleName();

    final int mode;

    /**
     * Constructor for UrlImageFetcher
     */
    public UrlImageFetcher() {
        this.mode = 0;
    }

    public UrlImageFetcher(int mode) {
        this.mode = mode;
    }

    /**
     * Asynchronously fetch a bitmap by downloading the image pointed to by the URL.
     *
     * @param context current context
     * @param url     image url
     * @return future of the downloaded bitmap
     */
    @Override
    public Future<Bitmap> fetch(Context context, final String url) {
        // The download runs on the shared ThreadPool, so fetch returns before the image arrives.
        ThreadPool threadPool = ThreadPool.getInstance();

        return threadPool.submit(new ImageDownloadCallable(this, url));
    }

    /**
     * Returns null when the stream cannot be opened or read (logged) or the data is not a
     * decodable image. The stream is closed in every case.
     */
    final Bitmap downloadBitmap(URL url) {
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            stream = url.openStream();
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            PushLog.logError(TAG, "Failed to get image from url", e);
        } finally {
            StreamUtils.closeQuietly(stream);
        }
        return bitmap;
    }
}
