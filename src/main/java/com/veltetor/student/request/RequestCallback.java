/*
 * Receives the outcome of a BaseRequest: a network warning, a parsed JSON object on success, a
 * failure with any error text, and transfer progress.
 */
package com.veltetor.student.request;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public interface RequestCallback {
    void onWarning(String msg);
    void onSuccess(JSONObject response, String path, RequestParams requestParams);
    void onFailure(Throwable throwable, String responseString, String path, RequestParams requestParams);
    void onProgress(long bytesWritten, long totalSize);
}
