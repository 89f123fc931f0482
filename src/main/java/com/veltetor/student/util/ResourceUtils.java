/*
 * Resolves string resources through an application kept in a static field, which setApplication
 * must fill first, and wraps the platform empty-text check.
 */
package com.veltetor.student.util;

import android.app.Application;
import android.text.TextUtils;

/**
 * containing some resource methods.
 */
public class ResourceUtils {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static String getString(int id) {
        return application.getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return application.getString(id, formatArgs);
    }

    /**
     * True for null or zero-length text, so isNotEmpty is false for null.
     */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
