/*
 * A GET request to the given settings URL, with no extra headers and no body.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.http.HttpRequest;

import java.util.Collections;
import java.net.URL;

class SettingsRequest extends HttpRequest {

    SettingsRequest(URL url) {
        super(url.toString(), "GET", Collections.<String, String>emptyMap(), null);
    }
}
