/*
 * RequestCallback whose four methods all have empty bodies, so progress, warnings, failures and
 * successes of any request using it are discarded; the activity field is never read.
 */
package com.veltetor.student.main.main;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import com.veltetor.student.request.RequestCallback;

class NoOpCallback implements RequestCallback {
    final MainActivity activity;

    NoOpCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long current, long max) {
    }

    @Override
    public void onWarning(String apiUrl) {
    }

    @Override
    public void onFailure(Throwable e, String responseString, String apiUrl, RequestParams requestParams) {
    }

    @Override
    public void onSuccess(JSONObject response, String responseString, RequestParams requestParams) {
    }
}
