/*
 * Scales a bitmap to cover the requested size, then crops it. Extra width is trimmed evenly from
 * both sides. Extra height is trimmed from the top, so the bottom of the image is always kept.
 */
package com.pridalio.android.toastappbase.imageloader.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class BottomCropTransform extends BitmapTransformation {
    private static final byte[] ID_BYTES = "com.imcompany.school2.common.transform.BottomCropTransform".getBytes(CHARSET);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The pooled bitmap matches the output size and keeps the source's config, or uses
        // ARGB_8888 when that config is null.
        Bitmap possibleWidthMatch = pool.get(outWidth, outHeight,
                toTransform.getConfig() != null ? toTransform.getConfig() :
                        Bitmap.Config.ARGB_8888);
        return cropToBottom(possibleWidthMatch, toTransform, outWidth, outHeight);
    }

    private Bitmap cropToBottom(Bitmap recycled, Bitmap toCrop, int width, int height) {
        if (toCrop == null) {
            return null;
        } else if (toCrop.getWidth() == width && toCrop.getHeight() == height) {
            return toCrop;
        }
        final float scale;
        float dx = 0, dy = 0;
        Matrix m = new Matrix();
        // Compares aspect ratios by cross-multiplying. If the source is relatively wider, it is
        // scaled by height and centered across. Take a 400 by 200 source into 100 by 100: the
        // scale is 0.5 and dx is -50.
        if (toCrop.getWidth() * height > width * toCrop.getHeight()) {
            scale = (float) height / (float) toCrop.getHeight();
            dx = (width - toCrop.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) width / toCrop.getWidth();
            // Otherwise it is scaled by width and dy is zero or negative, so the top is cut. A 100
            // by 200 source into 100 by 100 gives scale 1 and dy -100, which keeps the lower half.
            dy = height - toCrop.getHeight() * scale; // set bottom
        }
        m.setScale(scale, scale);
        m.postTranslate((int) (dx + 0.5f), (int) dy);

        final Bitmap result;
        if (recycled != null) {
            result = recycled;
        } else {
            result = Bitmap.createBitmap(width, height,
                    toCrop.getConfig() == null ? Bitmap.Config.ARGB_8888 : toCrop.getConfig());
        }
        // Copies the source's has-alpha flag onto the result, so transparency is kept.
        TransformationUtils.setAlpha(toCrop, result);

        final Canvas canvas = new Canvas(result);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(toCrop, m, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the fixed id goes into the key, because this transform has no settings.
        messageDigest.update(ID_BYTES);
    }
}
