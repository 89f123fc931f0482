/*
 * Builds the settings URL from LoggerConfig.collectorUrl, so pointing that setting elsewhere moves
 * the settings request too. It appends "v2/settings" as an already-encoded path, then adds the app
 * key, the zone's value and the app version as encoded query parameters.
 */
package com.pridalio.android.logger.api;

import android.net.Uri;

import com.pridalio.android.ServiceZone;
import com.pridalio.android.logger.LoggerConfig;

import java.net.MalformedURLException;
import java.net.URL;

final class SettingsUrlBuilder {

    private SettingsUrlBuilder() {
    }

    static URL buildUrl(LoggerConfig config, ServiceZone phase, String appVersion) throws MalformedURLException {
        return new URL(Uri.parse(LoggerConfig.collectorUrl).buildUpon()
                .appendEncodedPath("v2/settings")
                .appendQueryParameter("appKey", config.getAppKey())
                .appendQueryParameter("zone", phase.getValue())
                .appendQueryParameter("appVersion", appVersion)
                .build().toString());
    }
}
