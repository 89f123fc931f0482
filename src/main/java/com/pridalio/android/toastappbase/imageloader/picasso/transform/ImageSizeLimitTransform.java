/*
 * Picasso transformation that scales very large bitmaps down to a width cap, and to a height cap
 * of 0.62 times that width cap.
 */
package com.pridalio.android.toastappbase.imageloader.picasso.transform;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class ImageSizeLimitTransform implements Transformation {
    private final int maxWidth;
    private final int maxHeight;

    public ImageSizeLimitTransform(int width){
        // The cap is never below 2560, so a width of 0 yields a 2560 by 1587 limit.
        maxWidth = width > 2560 ? width : 2560;
        maxHeight = (int) (maxWidth * 0.62f);
    }

    @Override
    public Bitmap transform(Bitmap original) {
        int width = original.getWidth();
        int height = original.getHeight();

        boolean isLimit = 0 >= (maxWidth - width) || 0 >= (maxHeight - height);
        boolean isSmall = (width <= 300 && height <= 1500) || (height <= 300 && width <= 1500);

        // Images with one side at most 300 and the other at most 1500 are never scaled.
        if (!isSmall && isLimit) {
            float aspectRatio = (float) width / (float) height;
            boolean maxWidthLarge = width > height;

            // width를 maxWidth에 맞게 리사이즈
            if (maxWidthLarge && width > maxWidth) {
                // Landscape only: 4000x3000 gives 2560 / 1.333 = 1920, so the result is 2560x1920.
                int newHeight = (int) (maxWidth / aspectRatio);
                Bitmap result = Bitmap.createScaledBitmap(original, maxWidth, newHeight, false);
                // Picasso expects the source to be recycled when a new bitmap is returned.
                original.recycle();
                return result;
            }

            // height를 maxHeight에 맞게 리사이즈
            if (height > maxHeight) {
                // Here 1000x2000 gives 1587 * 0.5 = 793, so the result is 793x1587.
                int newWidth = (int) (maxHeight * aspectRatio);
                Bitmap result = Bitmap.createScaledBitmap(original, newWidth, maxHeight, false);
                original.recycle();
                return result;
            }
        }
        return original;
    }

    @Override
    public String key() {
        return "sizeLimit";
    }
}
