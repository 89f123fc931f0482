/*
 * Draws a single text string in the typeface held by FontLoader, as a Drawable that can be defined
 * in an XML resource. fromResource reads the XML, requires its first element to be font-icon, and
 * calls inflate, which stores the text, color and size. invalidateSelf recomputes the text bounds
 * after each change, and draw uses those bounds to centre the text on the canvas origin.
 * FontLoader.loadFromAsset has to run before any instance is built, because the constructor reads
 * the typeface.
 */
package com.veltetor.student.common;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.veltetor.student.Styleable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontIconDrawable extends Drawable {
    /** Icon text */
    private String iconText = "";
    /** Text paint */
    private TextPaint paint = new TextPaint();
    /** Rect */
    private Rect bounds = new Rect();

    /**
     * Create from resources.
     *
     * @param res
     * @param resId
     * @return
     */
    public static FontIconDrawable fromResource(Resources res, int resId) {
        XmlResourceParser parser = res.getXml(resId);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        try {
            int type;
            // Only the first start tag matters: a font-icon element is inflated and returned,
            // while any other element name is thrown as an InflateException.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                if (type == XmlPullParser.START_TAG) {
                    if ("font-icon".equals(name)) {
                        final FontIconDrawable icon = new FontIconDrawable();
                        icon.inflate(res, parser, attrs);
                        return icon;
                    }

                    throw new InflateException(name);
                }
            }

            // Reached when the document has no start tag at all.
            throw new InflateException();
        } catch (XmlPullParserException e) {
            throw new InflateException(e);

        } catch (IOException e) {
            throw new InflateException(e);
        } finally {
            // Runs on return as well as on throw, so the parser is closed either way.
            parser.close();
        }
    }

    /**
     * Constructor
     */
    public FontIconDrawable() {
        paint.setTypeface(FontLoader.getTypeface());
        paint.setAntiAlias(true); // 도형 외곽선 처리
        paint.setTextAlign(Paint.Align.LEFT);

    }

    /**
     * Inflate method
     *
     * @param res
     * @param parser
     * @param attrs
     * @throws IOException
     * @throws XmlPullParserException
     */
    @Override
    public void inflate(Resources res, XmlPullParser parser, AttributeSet attrs) throws IOException,
            XmlPullParserException {
        super.inflate(res, parser, attrs);

        TypedArray ta = res.obtainAttributes(attrs, Styleable.FontIconDrawable);

        try {
            // attribute indices: 0 icon value, 1 color, 2 text size
            iconText = ta.getString(0);
            // Defaults to opaque black when no color is given. The size defaults to 9 in the pixel
            // units that getDimension returns.
            paint.setColor(ta.getColor(1, 0xff000000));
            paint.setTextSize(ta.getDimension(2, 9f));

        } finally {
            ta.recycle();
        }
        // Refreshes the cached bounds, since the text and size may have just changed.
        invalidateSelf();
    }

    /**
     * Set alpha
     *
     * @param alpha
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    /**
     * Set color
     *
     * @param cf
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        // getString returns null when the attribute is missing. Resetting it to empty keeps
        // getTextBounds and drawText from getting null.
        if (iconText == null) {
            iconText = "";
        }
        paint.getTextBounds(iconText, 0, iconText.length(), bounds);

    }

    /**
     * Draw
     *
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas) {
        // Negating the bounds centre puts the text's centre at (0,0); getBounds() is not used.
        // Example: bounds of 0..20 wide and -14..0 high have centre (10,-7), so the text is drawn
        // at (-10,7) and spans x -10..10, y -7..7.
        canvas.drawText(iconText, -bounds.exactCenterX(), -bounds.exactCenterY(), paint);
    }

    /**
     * Return opacity
     *
     * @return
     */
    @Override
    public int getOpacity() {
        // Anti-aliased text on an empty background has partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
