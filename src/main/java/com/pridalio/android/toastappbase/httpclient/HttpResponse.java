/*
 * Carries the result of one HttpsRequest.doRequest call. Fields keep their defaults when a step
 * fails: status code 0 and a null message if no connection was made, and null content and type
 * with zero length unless the status was 200.
 */
package com.pridalio.android.toastappbase.httpclient;

public class HttpResponse {
    private String responseHeader;
    private String content;
    private int statusCode;
    private String statusMessage;
    private String contentType;
    private long contentLength;

    public HttpResponse() {
    }

    public String getContent() {
        return content;
    }

    /**
     * doRequest sets this to the character count of the body with its line breaks removed, so it
     * can differ from the number of bytes the server sent.
     */
    public long getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public String getResponseHeader() {
        return responseHeader;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setResponseHeader(String responseHeader) {
        this.responseHeader = responseHeader;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
