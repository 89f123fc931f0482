package com.veltetor.student.common;

import android.text.SpannableStringBuilder;

import java.util.Map;

/**
 * Nodes form a chain from parent to child. A node's start offset is the sum of the lengths of all
 * nodes before it.
 */
abstract class SpanNode {
    /** Parent node */
    private final SpanNode parent;
    /** Child node */
    SpanNode child;

    /**
     * Constructor
     *
     * @param parent
     */
    protected SpanNode(SpanNode parent) {
        this.parent = parent;
        if (parent != null) {
            // A new node registers itself as its parent's child, replacing any earlier child.
            parent.child = this;
        }
    }

    /**
     * Return total length of all preceding nodes
     *
     * @return
     */
    final int totalLength() {
        // Recursive over every ancestor. Example: ancestors of length 3 and 5 give an offset of 8.
        return parent == null ? 0 : parent.totalLength() + parent.getLength();
    }

    /**
     * Return length
     *
     * @return
     */
    abstract int getLength();

    /**
     * Apply method
     *
     * @param builder
     * @param formatterData
     */
    abstract void apply(SpannableStringBuilder builder, Map<String, CharSequence> formatterData);

}
