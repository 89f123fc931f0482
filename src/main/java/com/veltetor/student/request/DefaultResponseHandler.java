/*
 * Relays android-async-http results for the GET requests sent by BaseRequest to that request's
 * RequestCallback. It attaches the request's path and params so one callback can tell calls apart.
 */
package com.veltetor.student.request;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

class DefaultResponseHandler extends JsonHttpResponseHandler {
    final BaseRequest request;

    DefaultResponseHandler(BaseRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Only a JSON object success body is forwarded; no array or text success overload is
        // overridden here.
        request.callback.onSuccess(response, request.path, request.params);
    }

    /**
     * Bodies that are not valid JSON reach this overload as raw text, which is passed on
     * unchanged.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        request.callback.onFailure(throwable, responseString, request.path, request.params);
    }

    /**
     * Timeouts, refused connections and JSON error bodies arrive here.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // A null error body, as when no response arrived, is passed on as null rather than as the
        // text null.
        request.callback.onFailure(throwable, errorResponse == null ? null : errorResponse.toString(), request.path, request.params);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        request.callback.onFailure(throwable, errorResponse == null ? null : errorResponse.toString(), request.path, request.params);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        request.logProgress(bytesWritten + "/" + totalSize);
        request.callback.onProgress(bytesWritten, totalSize);
    }

    /**
     * Returning false keeps the library from running these callbacks synchronously on its worker
     * thread.
     */
    @Override
    public boolean getUseSynchronousMode() {
        return false;
    }
}
