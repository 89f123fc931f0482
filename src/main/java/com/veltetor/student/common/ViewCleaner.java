package com.veltetor.student.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of a screen's views when it is destroyed: drawables, backgrounds and click listeners,
 * down the whole tree. Never throws.
 */
public final class ViewCleaner {

    private ViewCleaner() {
    }

    public static void clean(View root) {
        try {
            release(root);
        } catch (RuntimeException ignored) {
            // The screen is going away; a view that refuses is left as it is.
        }
    }

    private static void release(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
            // An AdapterView refuses removeAllViews and setOnClickListener.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
        if (!(view instanceof AdapterView)) {
            view.setOnClickListener(null);
        }
    }
}
