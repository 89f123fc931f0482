/*
 * Shared base for API calls. A subclass sets a path, an HTTP method and form params, then
 * execute() checks connectivity, sends the request and reports the outcome to a RequestCallback.
 * Each POST creates a new AsyncHttpClient with the given timeout, the shared cookie store and an
 * app user agent, and reports through ProgressResponseHandler. GET requests use the shared client
 * in HttpHelper and report through DefaultResponseHandler. Both paths add os and timeoffset to
 * params before sending.
 */
package com.veltetor.student.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.veltetor.student.R;
import com.veltetor.student.common.AppConstants;
import com.veltetor.student.common.NetworkChecker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

public class BaseRequest {
    public RequestParams params = new RequestParams();
    String path = "";
    private String tag = "";

    private String method = "GET";
    private String baseUrl = "";

    RequestCallback callback;
    private Context context;
    private AsyncHttpClient client;
    private RequestHandle handle;
    private boolean useHttps;

    public BaseRequest(Context context, RequestCallback cb, boolean ssl) {
        this.context = context;
        callback = cb;
        useHttps = ssl;
        if (useHttps)
            baseUrl = AppConstants.devApiBaseUrl;
        else
            baseUrl = AppConstants.apiBaseUrl;
    }

    public void execute(int timeoutInSeconds) {
        int networkStatus = NetworkChecker.getInstance().getNetworkStatus(context);
        // With no network the callback gets onFailure at once, using the localized message as both
        // the throwable text and the response string, and nothing is sent.
        if (AppConstants.networkNone == networkStatus) {
            String defaultMsg = context.getString(R.string.ERROR_NETWORK_STATUS);
            callback.onFailure(new Throwable(defaultMsg), defaultMsg, path, params);
            return;
        }
        // Mobile data only triggers a warning; the request still goes out.
        if (AppConstants.networkMobile == networkStatus) {
            callback.onWarning(context.getString(R.string.WARN_NETWORK_NOT_WIFI));
        }
        // The GET branch ignores timeoutInSeconds; its timeout is whatever HttpHelper.configure
        // set on the shared client.
        if ("GET".equals(method)) {
            getRequest();
        } else if ("POST".equals(method)) {
            postRequest(timeoutInSeconds);
        }
    }

    public void executeDefault() {
        execute(5);
    }

    /**
     * Cancels through both the client and the handle. After release() both are null, so cancel
     * then does nothing.
     */
    public void cancel() {
        if (client != null)
            client.cancelAllRequests(true);
        if (handle != null)
            handle.cancel(true);
    }

    public void release() {
        client = null;
        handle = null;
    }

    private void postRequest(int timeoutInSeconds) {
        client = new AsyncHttpClient();
        // Seconds become milliseconds, so executeDefault's 5 gives 5000.
        client.setTimeout(timeoutInSeconds * 1000);
        // CookieStoreHolder.init must have run first, otherwise null is passed as the store.
        client.setCookieStore(CookieStoreHolder.getCookieStore());
        // If the package lookup fails, the version stays unknown and the user agent starts with
        // APP_unknown/.
        String version = "unknown";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        client.setUserAgent("APP_" + version + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE);
        params.put("os", AppConstants.platformName);
        params.put("timeoffset", Integer.toString(getTimeOffset()));

        handle = client.post(baseUrl + path, params, new ProgressResponseHandler(this));
    }

    // Offset from local time to UTC in minutes
    public int getTimeOffset() {
        Calendar calendar = Calendar.getInstance();
        // For UTC+9 without daylight saving, 32,400,000 ms divided by 60000 gives 540, which is
        // negated to -540; a zone west of UTC gives a positive number.
        return -1 * (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET))/60000;
    }

    private void getRequest() {
        params.put("timeoffset", Integer.toString(getTimeOffset()));
        params.put("os", AppConstants.platformName);
        HttpHelper.get(baseUrl + path, params, new DefaultResponseHandler(this));
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    protected void setPath(String path) {
        this.path = path;
    }

    protected void setMethod(String method) {
        this.method = method;
    }

    void logProgress(String log) {
    }

    public String getPath() {
        return path;
    }

    public void resetParams() {
        this.params = new RequestParams();
    }


}
