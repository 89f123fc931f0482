/*
 * Reads the console's settings reply. getResult throws JSONException when the reply has no result
 * object, which includes every reply that was not JSON.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.http.HttpResponse;

import org.json.JSONException;

class SettingsResponse extends ServerResponse {

    SettingsResponse(HttpResponse response) {
        super(response);
    }

    public ApiSettings getResult() throws JSONException {
        if (result == null) {
            throw new JSONException("No settings in the reply.");
        }
        return new ApiSettings(result);
    }
}
