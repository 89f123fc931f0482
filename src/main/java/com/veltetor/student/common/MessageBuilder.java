package com.veltetor.student.common;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the {key} placeholders of a string resource, e.g. "{count} selected" with count 3 gives
 * "3 selected". Keys are lower-case letters and underscores; a key that is not put stays as
 * written. from and of, format and build are the same calls.
 */
public class MessageBuilder {
    private final CharSequence pattern;
    private final SpanNode head;
    private final Map<String, CharSequence> values = new HashMap<>();

    private MessageBuilder(CharSequence pattern) {
        this.pattern = pattern;
        this.head = parse(pattern);
    }

    public static MessageBuilder from(CharSequence pattern) {
        return new MessageBuilder(pattern);
    }

    public static MessageBuilder of(CharSequence pattern) {
        return from(pattern);
    }

    public MessageBuilder put(String key, CharSequence value) {
        values.put(key, value);
        return this;
    }

    public MessageBuilder put(String key, int value) {
        return put(key, Integer.toString(value));
    }

    public CharSequence format() {
        SpannableStringBuilder builder = new SpannableStringBuilder(pattern);
        List<SpanNode> nodes = new ArrayList<>();
        for (SpanNode node = head; node != null; node = node.child) {
            nodes.add(node);
        }
        // From the last node back, so the offsets of the nodes before stay valid.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            nodes.get(i).apply(builder, values);
        }
        return builder;
    }

    public CharSequence build() {
        return format();
    }

    private static SpanNode parse(CharSequence pattern) {
        SpanNode head = null;
        SpanNode node = null;
        int literalStart = 0;
        int i = 0;
        while (i < pattern.length()) {
            int end = pattern.charAt(i) == '{' ? keyEnd(pattern, i + 1) : -1;
            if (end < 0) {
                i++;
                continue;
            }
            if (i > literalStart) {
                node = new FixedSpanNode(node, i - literalStart);
                head = head == null ? node : head;
            }
            node = new KeySpanNode(node, pattern.subSequence(i + 1, end).toString());
            head = head == null ? node : head;
            i = end + 1;
            literalStart = i;
        }
        if (pattern.length() > literalStart) {
            node = new FixedSpanNode(node, pattern.length() - literalStart);
            head = head == null ? node : head;
        }
        return head;
    }

    /**
     * The index of the '}' closing a key that starts at start, or -1.
     */
    private static int keyEnd(CharSequence pattern, int start) {
        int i = start;
        while (i < pattern.length() && (Character.isLowerCase(pattern.charAt(i)) || pattern.charAt(i) == '_')) {
            i++;
        }
        return i > start && i < pattern.length() && pattern.charAt(i) == '}' ? i : -1;
    }
}
