/*
 * Relays android-async-http results for POST requests from BaseRequest, including upload progress,
 * to that request's RequestCallback. The request's path and params are attached to each call.
 */
package com.veltetor.student.request;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

class ProgressResponseHandler extends JsonHttpResponseHandler {
    final BaseRequest request;

    ProgressResponseHandler(BaseRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Only a JSON object success body is passed to onSuccess; array and text success bodies
        // have no override here.
        request.callback.onSuccess(response, request.path, request.params);
    }

    /**
     * Error bodies that do not parse as JSON arrive here as raw text.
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
        // A null error body, as on a timeout, stays null instead of becoming the text null.
        request.callback.onFailure(throwable, errorResponse == null ? null : errorResponse.toString(), request.path, request.params);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        request.callback.onFailure(throwable, errorResponse == null ? null : errorResponse.toString(), request.path, request.params);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // Progress is passed on as raw counts, such as 512 of 2048 bytes; turning them into a
        // percentage is left to the callback.
        request.logProgress(bytesWritten + "/" + totalSize);
        request.callback.onProgress(bytesWritten, totalSize);
    }

    /**
     * False keeps callbacks off the library's worker thread.
     */
    @Override
    public boolean getUseSynchronousMode() {
        return false;
    }
}
