/*
 * Holds a status code and the fully read body text; only codes 200 to 299 count as successful.
 */
package com.pridalio.android.http;

public class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // This is what upload logging prints, e.g. 200 followed by a space and the body.
        return code + " " + body;
    }
}
