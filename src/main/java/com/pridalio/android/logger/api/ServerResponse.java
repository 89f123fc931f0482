package com.pridalio.android.logger.api;

import com.pridalio.android.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the Log&amp;Crash servers: a header with isSuccessful, resultCode and resultMessage,
 * and an optional result object. A reply that is not JSON counts as a failure with its HTTP code.
 */
abstract class ServerResponse {
    final int code;
    final String message;
    final boolean success;
    final JSONObject result;

    ServerResponse(HttpResponse response) {
        JSONObject json;
        try {
            json = new JSONObject(response.getBody());
        } catch (JSONException e) {
            json = null;
        }
        JSONObject header = json != null ? json.optJSONObject("header") : null;
        if (header == null) {
            code = response.getCode();
            message = response.getBody();
            success = false;
            result = null;
        } else {
            code = header.optInt("resultCode", response.getCode());
            message = header.optString("resultMessage");
            success = response.isSuccessful() && header.optBoolean("isSuccessful");
            result = json.optJSONObject("result");
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return (success ? "success" : "failure") + " " + code + " " + message;
    }
}
