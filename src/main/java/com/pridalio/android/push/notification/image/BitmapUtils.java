/*
 * Scales a notification bitmap to the platform's large-icon width and height, which are read from
 * the system dimension resources on every call.
 */
package com.pridalio.android.push.notification.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The bitmap scaled to the platform's large-icon size; null stays null.
     */
    public static Bitmap toLargeIcon(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Resources resources = context.getResources();
        int width = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int height = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        // Width and height are set separately, so a non-square source is stretched, not cropped;
        // filtering is on for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
