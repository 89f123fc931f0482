/*
 * Fetches logger settings over HTTP and turns every failure into a SettingsException.
 * fetchSettings builds the request URL from the config, service zone and app version, then hands
 * it to fetchSettingsFromUrl. That method wraps the URL in a SettingsRequest and runs it through
 * HttpExecutor into a SettingsResponse. It returns the response's result only when the response
 * reports success. It must run off the main thread.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.ServiceZone;
import com.pridalio.android.http.HttpExecutor;
import com.pridalio.android.logger.LoggerConfig;
import com.pridalio.android.util.Preconditions;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;

/**
 * This class is to have a convenient API for making calls to Logger Settings API server.
 */
public class SettingsApi {

    /**
     * Get logger settings from Console.
     *
     * @param config a logger configuration
     * @param phase a service phase
     * @return a logger settings
     * @throws SettingsException if an error occurs
     */
    public static ApiSettings fetchSettings(LoggerConfig config, ServiceZone phase, String appVersion)
            throws SettingsException {

        URL url;
        try {
            // A malformed URL is rethrown as a SettingsException, so callers handle one exception
            // type.
            url = SettingsUrlBuilder.buildUrl(config, phase, appVersion);
        } catch (MalformedURLException e) {
            throw new SettingsException(e.toString(), e);
        }
        return fetchSettingsFromUrl(url);
    }

    public static ApiSettings fetchSettingsFromUrl(URL url) throws SettingsException {
        // This precondition is checked before any request is built, so calling from the main
        // thread fails without touching the network.
        Preconditions.checkNotMainThread(SettingsApi.class.getCanonicalName()
                + "#call() method should be called from the worker thread");

        try {
            SettingsRequest request = new SettingsRequest(url);
            SettingsLog.log("SettingsApi", "Settings request: " + request);
            SettingsResponse response = executeRequest(request);
            SettingsLog.log("SettingsApi", "Settings response: " + response);
            if (!response.isSuccess()) {
                // A failed response becomes a message of the form "message (code)", so a message
                // "error" with code 500 gives "error (500)".
                String responseMessage = String.format(
                        Locale.getDefault(), "%s (%d)", response.getMessage(), response.getCode());
                throw new SettingsException(responseMessage);
            }
            return response.getResult();
        } catch (IOException | JSONException e) {
            // Transport errors and JSON parsing errors are both reported as SettingsException,
            // with the original exception kept as the cause.
            throw new SettingsException(e.toString(), e);
        }
    }

    private static SettingsResponse executeRequest(SettingsRequest request) throws IOException {
        return HttpExecutor.execute(request, SettingsResponse.class);
    }
}
