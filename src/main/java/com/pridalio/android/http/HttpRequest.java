/*
 * Immutable request value built through the nested Builder, which defaults the method to GET and
 * keeps headers in insertion order. build copies the builder's header map, so later setHeader
 * calls on the same builder don't change a request already built. HttpExecutor reads these getters
 * to configure the connection.
 */
package com.pridalio.android.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of the SDK: method, URL, headers and an optional text body.
 */
public class HttpRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final String body;

    protected HttpRequest(String url, String method, Map<String, String> headers, String body) {
        this.url = url;
        this.method = method;
        // The unmodifiable copy makes getHeaders read-only; writing through it throws
        // UnsupportedOperationException.
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // e.g. method GET, URL u and no body give "GET u"; a body is appended after one more
        // space.
        return method + " " + url + (body != null ? " " + body : "");
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setHeader(String name, String value) {
            // Setting the same name twice keeps the last value but the first insertion position.
            headers.put(name, value);
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            // Nothing is validated here: a null URL builds fine and fails only when executed.
            return new HttpRequest(url, method, headers, body);
        }
    }
}
