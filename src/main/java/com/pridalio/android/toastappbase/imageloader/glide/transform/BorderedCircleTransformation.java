/*
 * Crops a bitmap to a centered circle and draws a colored ring on its edge. The result is a square
 * whose side is the shorter side of the source, whatever the requested output size is. Border
 * width and color are part of the cache key, so each pair gets its own cached result.
 */
package com.pridalio.android.toastappbase.imageloader.glide.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class BorderedCircleTransformation extends BitmapTransformation {
    private static final byte[] ID_BYTES = "com.pridalio.android.toastappbase.imageloader.glide.BorderedCircleTransformation".getBytes(CHARSET);

    private final float borderWidth;
    private final int borderColor;

    public BorderedCircleTransformation(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The circle's diameter is the shorter side. A 300 by 200 source gives size 200, x 50 and
        // y 0.
        final int size = Math.min(toTransform.getWidth(), toTransform.getHeight());

        final int x = (toTransform.getWidth() - size) / 2;
        final int y = (toTransform.getHeight() - size) / 2;

        // Uses a pooled bitmap if one is free, and allocates a new one only when the pool has
        // none.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // Moves the shader left by x and up by y, so the centered square of the source falls
            // on the canvas.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        Paint circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(borderColor);
        circlePaint.setStrokeWidth(borderWidth);

        float r = size / 2f;
        // A stroke is centered on its path, so the ring's radius is cut by half the width to keep
        // the ring inside the bitmap. For size 200 and width 10, cr is 95 and the ring covers
        // radius 90 to 100.
        float cr = ((float) size - borderWidth) / 2f;
        canvas.drawCircle(r, r, r, paint);
        canvas.drawCircle(r, r, cr, circlePaint);

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Four float bytes for the width plus four int bytes for the color fill the 8-byte buffer.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }
}
