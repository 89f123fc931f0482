package com.veltetor.student.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the page's image (imageUrl, may be absent) as the background some templates draw, then
 * builds the first template and ends the spinner.
 */
class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final HandlingPictureActivity activity;

    ImageLoadTask(HandlingPictureActivity owner) {
        this.activity = owner;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        String url = activity.imageUrl;
        if (url == null || url.isEmpty()) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (activity.isFinishing()) {
            return;
        }
        activity.backgroundBitmap = bitmap;
        activity.rebuildPictureLayout(activity.currentIndex);
        activity.selectOverlay(activity.currentIndex);
        activity.runAfterLayout();
    }
}
