package com.pridalio.android.push.analytics.transfer;

import android.net.Uri;

import com.pridalio.android.ServiceZone;

/**
 * Where delivery events are posted.
 */
public final class AnalyticsUrl {
    /**
     * The push analytics server; a setting, so a run can point it elsewhere.
     */
    public static String serverUrl = "https://api-push.cloud.pridalio.com";

    private AnalyticsUrl() {
    }

    static String create(String appKey, ServiceZone zone) {
        return Uri.parse(serverUrl).buildUpon()
                .appendEncodedPath("push/v2/appkeys")
                .appendPath(appKey)
                .appendEncodedPath("analytics/events")
                .appendQueryParameter("zone", zone == null ? ServiceZone.DEFAULT.getValue() : zone.getValue())
                .build().toString();
    }
}
