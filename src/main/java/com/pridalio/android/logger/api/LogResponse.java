/*
 * Reads a log send's reply; the accepted count is 0 when the result or its count is missing.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.http.HttpResponse;

class LogResponse extends ServerResponse {

    LogResponse(HttpResponse response) {
        super(response);
    }

    public LogResult getResult() {
        return new LogResult(result != null ? result.optInt("count") : 0);
    }
}
