/*
 * Holds one static AsyncHttpClient that BaseRequest's GET requests share. configure must run after
 * CookieStoreHolder.init, since it copies the cookie store reference. It also sets a 5-second
 * timeout and an app user agent; GET requests sent before configure runs use the client's
 * defaults.
 */
package com.veltetor.student.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpHelper {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void configure(Context context) {
        client.setTimeout(5000);
        client.setCookieStore(CookieStoreHolder.getCookieStore());
        String version = "unknown";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        client.setUserAgent("APP_" + version + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE);
    }

    public static void get(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(path, params, handler);
    }

    public static void release() {
    }
}
