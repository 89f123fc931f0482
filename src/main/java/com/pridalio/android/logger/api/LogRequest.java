/*
 * Builds an HTTP POST for one payload: the URL comes from the payload, and the body is its logs as
 * a JSON array, one object per log map, serialized at construction.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * POSTs the payload's logs to the collector as a JSON array of objects.
 */
class LogRequest extends HttpRequest {

    /**
     * Serialization runs inside the constructor, so a JSONException comes out before any request
     * exists.
     */
    LogRequest(LogPayload payload) throws JSONException {
        super(payload.getUrl().toString(), "POST",
                Collections.singletonMap("Content-Type", "application/json; charset=utf-8"),
                toJson(payload).toString());
    }

    private static JSONArray toJson(LogPayload payload) throws JSONException {
        JSONArray logs = new JSONArray();
        for (Map<String, Object> data : payload.getData()) {
            JSONObject log = new JSONObject();
            for (Map.Entry<String, Object> field : data.entrySet()) {
                // Other values go through JSONObject.wrap; a value it cannot wrap becomes null,
                // and putting null drops that key from the object.
                Object value = field.getValue();
                // Enums (the log level) go as their names.
                log.put(field.getKey(), value instanceof Enum ? ((Enum<?>) value).name() : JSONObject.wrap(value));
            }
            logs.put(log);
        }
        return logs;
    }
}
