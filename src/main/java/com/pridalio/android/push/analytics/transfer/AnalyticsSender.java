/*
 * Sends one queued analytics event as a JSON POST to the analytics URL for the event's app key and
 * zone, and tells the worker whether the event may leave the queue. Failures are logged locally
 * and also reported through PushLogger with the URL, the request body and, when a body was read,
 * the response.
 */
package com.pridalio.android.push.analytics.transfer;

import android.content.Context;

import com.pridalio.android.ServiceZone;
import com.pridalio.android.http.HttpExecutor;
import com.pridalio.android.http.HttpRequest;
import com.pridalio.android.http.HttpResponse;
import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.analytics.AnalyticsEvent;
import com.pridalio.android.push.log.PushLogger;
import com.pridalio.android.push.util.HttpErrorFormatter;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class AnalyticsSender {

    private static final String TAG = AnalyticsSender.class.getSimpleName();
    
    private final Context context;
    private final AnalyticsEvent event;

    AnalyticsSender(Context context, AnalyticsEvent event) {
        this.context = context;
        this.event = event;
    }

    // A true result lets the worker drop the event from the queue.
    boolean send() {

        // Without a zone or key no URL can be built, so the event is reported as done and dropped.
        if (event.getServiceZone() == null || event.getAppKey() == null) {
            return true;
        }

        try {
            ServiceZone serviceZone = ServiceZone.fromValue(event.getServiceZone());
            String url = AnalyticsUrl.create(event.getAppKey(), serviceZone);
            String requestBody = event.toJson();

            HttpResponse response = HttpExecutor.execute(HttpRequest.newBuilder()
                .setHeader("Content-Type", "application/json")
                .setMethod("POST")
                .setUrl(url)
                .setBody(requestBody)
                .build());

            // Only the HTTP status decides the result: a server body with isSuccessful false is
            // logged and reported but still returns true, so that event is removed.
            boolean isSuccess = response.isSuccessful();

            if (isSuccess) {
                String body = response.getBody();

                // A body without a header object, or without its resultCode, resultMessage or
                // isSuccessful fields, throws JSONException, which is handled below.
                JSONObject resultHeader = new JSONObject(body).getJSONObject("header");

                int resultCode = resultHeader.getInt("resultCode");
                String resultMessage = resultHeader.getString("resultMessage");

                boolean isSuccessful = resultHeader.getBoolean("isSuccessful");
                if (!isSuccessful) {
                    String errorMessage = String.format(Locale.getDefault(),
                            "Failed to send analytics data because of server error : code[%d] message[%s]",
                            resultCode,
                            resultMessage);
                    reportFailure(errorMessage, url, requestBody, body);
                    PushLog.logError(TAG, errorMessage);
                }
            } else {
                String errorMessage = String.format(Locale.getDefault(),
                        "Failed to send analytics data because of http error : %s",
                        HttpErrorFormatter.format(response));
                // No response body is passed, so the report carries no responseBody entry.
                reportFailure(errorMessage, url, requestBody, null);
                PushLog.logError(TAG, errorMessage);
            }

            return isSuccess;

        } catch (IOException ioe) {
            // A network failure keeps the event queued, as an HTTP failure does.
            PushLog.logError(TAG, "Failed to send analytics data", ioe);
            return false;
        } catch (JSONException jsonException) {
            PushLog.logError(TAG, "Failed to parse server response from push analytics", jsonException);
            // JSON errors, whether from building the request out of the receipt data or from
            // parsing the reply, return true, so the event is dropped rather than retried.
            return true;
        }
    }
    
    private void reportFailure(String errorMessage, String url, String requestBody, String responseBody) {
        PushLogger.logRequest(context, "ANALYTICS", errorMessage, url, requestBody, responseBody);
    }
}
