/*
 * Pairs the collector URL with the logs for one request, each log a field map; LogRequest turns
 * these maps into the body it posts.
 */
package com.pridalio.android.logger.api;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Logs for one request to the collector.
 */
public class LogPayload {
    private final URL url;
    private final List<Map<String, Object>> data;

    LogPayload(URL url, List<Map<String, Object>> data) {
        this.url = url;
        this.data = data;
    }

    public URL getUrl() {
        return url;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }
}
