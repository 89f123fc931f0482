/*
 * Holds one process-wide Typeface loaded from assets. loadFromAsset has to be called before
 * getTypeface, which throws IllegalStateException until then.
 */
package com.veltetor.student.common;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Inflation font from asset.
 *
 */

public class FontLoader {
    private static Typeface typeface;

    public static Typeface getTypeface() {
        if (typeface == null) {
            throw new IllegalStateException();
        }

        return typeface;
    }

    public static void loadFromAsset(AssetManager assetManager, String typefaceName) {
        // Each call replaces the shared typeface. Paints that already read the old one keep it.
        FontLoader.typeface = Typeface.createFromAsset(assetManager, typefaceName);
    }
}
