package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics (Google's servers can't be reached here): keeps the user id.
 */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    private String userId;

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
