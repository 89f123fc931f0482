/*
 * Runs one launching check on an AsyncTask and reports the verdict to a BaseLaunchingListener.
 * doInBackground performs the prepared HTTPS request off the main thread. onPostExecute passes a
 * non-200 status through toLaunchingError, or hands a 200 body to parsePayload. Outcomes are read
 * back from the launchingResult and launchingError fields that the base class fills; with a null
 * listener nothing is parsed or reported.
 */
package com.pridalio.android.toastappbase.launching;

import com.pridalio.android.toastappbase.httpclient.HttpException;
import com.pridalio.android.toastappbase.httpclient.HttpResponse;
import com.pridalio.android.toastappbase.httpclient.HttpsRequest;
import com.pridalio.android.toastappbase.preference.Preferences;

class DefaultLaunchingCheckTask extends LaunchingCheckTask {
    private final BaseLaunchingListener listener;
    private final HttpsRequest request;

    public DefaultLaunchingCheckTask(BaseLaunchingListener listener, Preferences preferences, String appVersionName,
                                     HttpsRequest request) {
        this.listener = listener;
        this.preferences = preferences;
        this.appVersionName = appVersionName;
        this.request = request;
    }

    protected HttpResponse executeRequest(Object[] params) {
        return this.request.doRequest();
    }

    private void onRequestFailed(HttpResponse response) {
        if (listener != null) {
            BaseLaunchingError error = toLaunchingError(new HttpException(response));
            listener.onUpdateCheckFailed(error);
        }
    }

    /**
     * Only status 200 counts as success; any other code, including other 2xx codes, is reported as
     * an HTTP error.
     */
    protected void onResponse(HttpResponse response) {
        int statusCode = response.getStatusCode();
        if (statusCode != 200) {
            onRequestFailed(response);
        } else {
            onContentReceived(response.getContent());
        }
    }

    private void onContentReceived(String content) {
        if (listener != null) {
            // The returned payload is not needed here, because parsePayload leaves its results in
            // launchingResult, launchingInfo and launchingError.
            parsePayload(content);
            if (this.launchingResult != null) {
                listener.onUpdateCheckSucceed(this.launchingResult, this.launchingInfo);
            } else {
                listener.onUpdateCheckFailed(this.launchingError);
            }
        }
    }

    @Override
    protected HttpResponse doInBackground(Object... params) {
        return executeRequest(params);
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        onResponse(response);
    }
}
