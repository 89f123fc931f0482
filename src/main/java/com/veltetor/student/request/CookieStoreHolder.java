/*
 * Keeps one app-wide persistent cookie store. init must run before BaseRequest or
 * HttpHelper.configure reads it, otherwise they receive null.
 */
package com.veltetor.student.request;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;

public class CookieStoreHolder {
    private static PersistentCookieStore cookieStore;
    public static void init(Context context) {
        cookieStore = new PersistentCookieStore(context);
    }

    public static PersistentCookieStore getCookieStore() {
        return cookieStore;
    }
}
