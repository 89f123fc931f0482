/*
 * Runs one launching check on an AsyncTask and reports it to a BaseLaunchingExListener, together
 * with an app-defined object. doInBackground performs the prepared HTTPS request off the main
 * thread. onPostExecute sends a non-200 status to onRequestFailed and passes a 200 body to
 * handleContent. handleContent lets the base class parse and judge the payload, then converts the
 * launching section's "custom" object into targetClass. Each path ends in one listener call, and
 * in none when the listener is null.
 */
package com.pridalio.android.toastappbase.launching;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.pridalio.android.toastappbase.httpclient.HttpException;
import com.pridalio.android.toastappbase.httpclient.HttpResponse;
import com.pridalio.android.toastappbase.httpclient.HttpsRequest;
import com.pridalio.android.toastappbase.preference.Preferences;

class CustomLaunchingCheckTask extends LaunchingCheckTask {
    /**
     * Type the "custom" JSON object is converted into; when it is null, customInfo is passed on as
     * null.
     */
    private final Class targetClass;

    private final BaseLaunchingExListener listener;
    private final HttpsRequest request;
    private final String customKey = "custom";

    public CustomLaunchingCheckTask(BaseLaunchingExListener listener, Preferences preferences, String appVersionName, Class targetClass,
                                    HttpsRequest request) {
        this.listener = listener;
        this.targetClass = targetClass;
        this.preferences = preferences;
        this.appVersionName = appVersionName;
        this.request = request;
    }

    protected HttpResponse executeRequest(Object[] params) {
        return this.request.doRequest();
    }

    public void onRequestFailed(HttpResponse response) {
        if (listener != null) {
            BaseLaunchingError error = toLaunchingError(new HttpException(response));
            listener.onUpdateCheckFailed(error);
        }
    }

    protected void onResponse(HttpResponse response) {
        int statusCode = response.getStatusCode();
        if (statusCode != 200) {
            onRequestFailed(response);
        } else {
            handleContent(response.getContent());
        }
    }

    /**
     * launchingResult is set only after validatePayload accepted the payload, so jsonPayload and
     * its launching object are present in the success branch.
     */
    public void handleContent(String content) {
        if (listener != null) {
            LaunchingPayload<JsonObject> jsonPayload = parsePayload(content);
            if (this.launchingResult != null) {
                Object customInfo = null;
                JsonObject customInfoElement = jsonPayload.getLaunching().getAsJsonObject(customKey);
                // customInfo stays null when the payload has no "custom" object or no target type
                // was given, and the check still succeeds.
                if (customInfoElement != null && targetClass != null) {
                    String customInfoString = customInfoElement.toString();
                    try {
                        customInfo = gson.fromJson(customInfoString, targetClass);
                    } catch (JsonParseException e) {
                        // An entry whose shape doesn't fit targetClass is a ParsingError.
                        launchingError = BaseLaunchingError.ParsingError;
                        launchingError.setMsg(e.getMessage());
                        listener.onUpdateCheckFailed(launchingError);
                        return;
                    }
                }
                listener.onUpdateCheckSucceed(this.launchingResult, this.launchingInfo, customInfo);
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
