package com.pridalio.android.logger.api;

import com.pridalio.android.http.HttpExecutor;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;

/**
 * This class is to have a convenient API for making calls to Logger API server.
 */
class LoggingClient implements LoggingSender {

    LoggingClient() { }

    /**
     * Send a logging request to the Logger service.
     *
     * @param requestPayload logging payload
     * @return a logging result
     * @throws LoggingException if an error occurs
     */
    @Override
    public LogResult send(LogPayload requestPayload) throws LoggingException {
        try {
            LogRequest request = new LogRequest(requestPayload);
            DebugLog.log("LoggingClient", "Logging request: " + request);
            LogResponse response = executeRequest(request);
            DebugLog.log("LoggingClient", "Logging response: " + response);
            // A server-reported failure becomes code 2; message "Bad request" with code 400 gives
            // "Bad request (400)".
            if (!response.isSuccess()) {
                String responseMessage = String.format(
                        Locale.getDefault(), "%s (%d)", response.getMessage(), response.getCode());
                throw new LoggingException(2, responseMessage);
            }

            return response.getResult();
        } catch (JSONException e) {
            // JSON errors map to code 9, with the cause kept.
            throw new LoggingException(9, e.toString(), e);
        } catch (IOException e) {
            // I/O errors map to code 1, with the cause kept.
            throw new LoggingException(1, e.toString(), e);
        }
    }

    private LogResponse executeRequest(LogRequest request) throws IOException {
        return HttpExecutor.execute(request, LogResponse.class);
    }
}
