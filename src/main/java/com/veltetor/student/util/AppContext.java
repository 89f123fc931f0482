/*
 * Keeps the application in a static field so colors can be resolved from anywhere; setApplication
 * must run before getColor.
 */
package com.veltetor.student.util;

import android.app.Application;

import androidx.core.content.ContextCompat;

/**
 * containing some application context methods.
 */
public class AppContext {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(application, id);
    }
}
