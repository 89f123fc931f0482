package com.veltetor.student;

/**
 * Attribute sets read with obtainAttributes, in ascending id order.
 */
public final class Styleable {
    /**
     * A font icon: 0 the glyph text, 1 its colour, 2 its size.
     */
    public static final int[] FontIconDrawable = {R.attr.iconText, R.attr.iconColor, R.attr.iconSize};

    private Styleable() {
    }
}
