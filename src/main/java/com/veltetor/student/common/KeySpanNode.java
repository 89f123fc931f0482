package com.veltetor.student.common;

import android.text.SpannableStringBuilder;

import java.util.Map;

/**
 * A {key} placeholder of a MessageBuilder pattern; a key with no value keeps its text.
 */
class KeySpanNode extends SpanNode {
    private final String key;

    KeySpanNode(SpanNode parent, String key) {
        super(parent);
        this.key = key;
    }

    @Override
    int getLength() {
        return key.length() + 2;
    }

    @Override
    void apply(SpannableStringBuilder builder, Map<String, CharSequence> formatterData) {
        CharSequence value = formatterData.get(key);
        if (value != null) {
            int start = totalLength();
            builder.replace(start, start + getLength(), value);
        }
    }
}
