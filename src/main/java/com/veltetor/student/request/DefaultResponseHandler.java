package com.veltetor.student.request;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Used for GET. Its forwarding matches ProgressResponseHandler's.
 */
class DefaultResponseHandler extends JsonHttpResponseHandler {
    final BaseRequest request;

    DefaultResponseHandler(BaseRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Only the JSONObject success overload and the String failure overload are forwarded.
        request.callback.onSuccess(response, request.path, request.params);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        request.callback.onFailure(throwable, responseString, request.path, request.params);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        request.logProgress(bytesWritten + "/" + totalSize);
        request.callback.onProgress(bytesWritten, totalSize);
    }

    /**
     * Kept asynchronous, so callbacks follow the library's handler thread.
     */
    @Override
    public boolean getUseSynchronousMode() {
        return false;
    }
}
