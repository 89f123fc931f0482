package com.pridalio.android.toastappbase.imageloader.picasso.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops to the centred square and draws it as a circle, with an optional ring on top.
 */
public class BorderedCircleTransform implements Transformation {
    private final float borderWidth;
    private final int borderColor;

    public BorderedCircleTransform(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap original) {
        // The dimension of the square that the image will be clipped to
        int srcEdgeLength = Math.min(original.getWidth(), original.getHeight());

        // The horizontal starting point of the square
        int startX = (original.getWidth() - srcEdgeLength) / 2;

        // The vertical starting point of the square
        int startY = (original.getHeight() - srcEdgeLength) / 2;

        // Create the resulting bitmap
        Bitmap output = Bitmap.createBitmap(srcEdgeLength,
                srcEdgeLength,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        // Paint the bitmap
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(original,
                BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);

        // Example: a 300x200 source gives an edge of 200 and startX 50. Translating by -50 draws
        // source columns 50 to 249.
        if (startX != 0 || startY != 0) {
            Matrix matrix = new Matrix();

            // Shift the drawn bitmap so that the square is centered
            matrix.setTranslate(-startX, -startY);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Paint for the border
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        float dstRadius = srcEdgeLength / 2.0f;
        // A stroke is centred on its path, so the radius shrinks by half the width to keep the
        // ring inside the bitmap. Example: edge 100 and width 4 give radius 48 and a ring from 46
        // to 50.
        float dstBorderRadius = (srcEdgeLength - borderWidth) / 2.0f;


        // The image circle goes first so the border is drawn over its rim.
        canvas.drawCircle(dstRadius, dstRadius, dstRadius, paint);
        canvas.drawCircle(dstRadius, dstRadius, dstBorderRadius, borderPaint);

        // A bitmap of its own was returned, so the input is recycled and must not be read after
        // this.
        if (original != output) {
            //Release original bitmap as it won't be used anymore
            original.recycle();
        }

        return output;
    }

    @Override
    public String key() {
        return "rounded(" + borderWidth + ", " + borderColor + ")";
    }
}
