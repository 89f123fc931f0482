/*
 * Adapts the request callback to VersionChecker. A success passes the parsed JSON to onResponse, a
 * failure passes the raw response text to onFailure, and a warning becomes the result's hint
 * through onMessage. Progress is ignored.
 */
package com.veltetor.student.common;

import com.veltetor.student.request.RequestCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class VersionCheckListener implements RequestCallback {
    final VersionChecker checker;

    VersionCheckListener(VersionChecker checker) {
        this.checker = checker;
    }

    /**
     * On Response
     *
     * @param responseObject
     */
    @Override
    public void onSuccess(JSONObject responseObject, String rawResponse, RequestParams requestParams) {
        checker.onResponse(responseObject);
    }

    /**
     * On Failure
     *
     * @param error
     * @param content
     */
    @Override
    public void onFailure(Throwable error, String rawResponse, String content, RequestParams requestParams) {
        // Only the raw response is forwarded; onFailure compares it with the network-error string,
        // so the Throwable and the content are dropped here.
        checker.onFailure(rawResponse);
    }

    @Override
    public void onProgress(long current, long total) {
        // NOP
    }

    /**
     * On Warning message
     *
     * @param warning
     */
    @Override
    public void onWarning(String warning) {
        checker.onMessage(warning);
    }
}
