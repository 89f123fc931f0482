package com.veltetor.student.common;

import android.text.SpannableStringBuilder;

import java.util.Map;

/**
 * Covers a fixed number of characters and applies no span. It only moves the start offset of the
 * nodes after it.
 */
class FixedSpanNode extends SpanNode {
    /** Length */
    private final int length;

    /**
     * Constructor.
     *
     * @param parent
     * @param length
     */
    FixedSpanNode(SpanNode parent, int length) {
        super(parent);
        this.length = length;
    }

    /**
     * Return length
     *
     * @return
     */
    @Override
    int getLength() {
        return length;
    }

    /**
     * Apply method
     *
     * @param builder
     * @param formatterData
     */
    @Override
    void apply(SpannableStringBuilder builder, Map<String, CharSequence> formatterData) {
        // No need to implement this method
    }

}
