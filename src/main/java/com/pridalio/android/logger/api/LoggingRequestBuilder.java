package com.pridalio.android.logger.api;

import com.pridalio.android.util.Preconditions;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A builder for LoggingRequest.
 */
public class LoggingRequestBuilder {

    private URL url;
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    /**
     * Construct a builder with the given URL.
     *
     * @param url the URL of Logging API server
     */
    public LoggingRequestBuilder(URL url) {
        this.url = url;
    }

    /**
     * Adds multiple logging data.
     *
     * @param data multiple collection of {@code key-value} data
     * @return this LoggingRequestBuilder
     */
    public LoggingRequestBuilder addData(List<? extends Map<String, Object>> data) {
        // Appends rather than replaces, so repeated calls accumulate; a null list throws
        // NullPointerException.
        this.data.addAll(data);
        return this;
    }

    /**
     * Build a {@link LogPayload}.
     *
     * @return a new instance of LogPayload
     */
    public LogPayload build() {
        Preconditions.checkNotNull(url, "URL cannot be null.");
        Preconditions.checkNotNull(data, "Data cannot be null.");
        // At least one addData call with entries is needed before build succeeds.
        if (data.isEmpty()) {
            throw new IllegalArgumentException("Data is empty.");
        }

        return new LogPayload(url, data);
    }
}
