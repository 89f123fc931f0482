package com.pridalio.android.push.util;

import com.pridalio.android.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values written into error reports: a response as its status and body, JSON text as JSON, other
 * values as they are.
 */
public final class HttpErrorFormatter {

    private HttpErrorFormatter() {
    }

    public static Object format(Object value) {
        if (value instanceof HttpResponse) {
            HttpResponse response = (HttpResponse) value;
            return "status=" + response.getCode() + ", body=" + response.getBody();
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.startsWith("{")) {
                try {
                    return new JSONObject(text);
                } catch (JSONException ignored) {
                    // Not JSON after all: kept as text.
                }
            }
        }
        return value;
    }
}
