/*
 * Builds and sends one HTTPS request with HttpsURLConnection. Setters return the same object for
 * chaining and only record state. createConnection applies the URL, method, TLS socket factory,
 * headers, timeout and optional body, and doRequest connects and copies the status, plus the body
 * for status 200 only, into an HttpResponse. Failures are not thrown: setup errors give an empty
 * response, and I/O errors leave it partly filled.
 */
package com.pridalio.android.toastappbase.httpclient;

import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpsRequest {
    private String url;
    private String requestBody;
    private HttpMethod method = HttpMethod.GET;
    private Map<String, String> headers = new HashMap<>();
    /**
     * Connect timeout in milliseconds, 3 seconds unless changed.
     */
    private int connectTimeout = 3000;

    public HttpsRequest(String url) {
        this.url = url;
    }

    protected HttpsURLConnection createConnection() {
        HttpsURLConnection urlConnection = null;
        try {

            URL url = new URL(getUrl());
            // The cast throws ClassCastException for a non-HTTPS URL, which the catch below turns
            // into a null return, as it does for a malformed URL.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestMethod(getMethod().toString());

            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // Null arguments select the platform's default key managers, trust managers and random
            // source.
            sslcontext.init(null, null, null);
            SSLSocketFactory NoSSLv3Factory;
            // On API 19 and lower the factory is wrapped so that each socket enables TLS 1.1 and
            // 1.2; later versions use the plain factory.
            if (Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                NoSSLv3Factory = new TLSSocketFactory(sslcontext.getSocketFactory());
            } else {
                NoSSLv3Factory = sslcontext.getSocketFactory();
            }
            urlConnection.setSSLSocketFactory(NoSSLv3Factory);
        } catch (Exception e) {
            return null;
        }

        for (Map.Entry<String, String> header : getHeader().entrySet()) {
            urlConnection.setRequestProperty(header.getKey(), header.getValue());
        }

        // Headers and timeout are set before any body write, because getOutputStream connects and
        // request properties cannot change after that.
        urlConnection.setConnectTimeout(getConnectTimeout());

        String requestBody = getRequestBody();
        if (requestBody != null) {
            try {
                // setDoOutput must be true before getOutputStream is called. The body is encoded
                // with the default charset, UTF-8 on Android, and a write failure is only printed
                // while the connection is still returned.
                urlConnection.setDoOutput(true);
                OutputStream outputStream = urlConnection.getOutputStream();
                outputStream.write(requestBody.getBytes());
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return urlConnection;
    }

    public HttpsRequest addHeader(String key, String value) {
        // A later call with the same key replaces the earlier value, including values set by
        // setRequestContentType and setResponseType.
        headers.put(key, value);
        return this;
    }

    public HttpResponse doRequest() {
        final HttpResponse response = new HttpResponse();
        HttpsURLConnection urlConnection = createConnection();
        if (urlConnection == null) {
            return response;
        }
        try {
            urlConnection.setDoInput(true);
            urlConnection.connect();
            response.setStatusCode(urlConnection.getResponseCode());
            response.setStatusMessage(urlConnection.getResponseMessage());
            // Only status 200 is read; any other code, even another 2xx, leaves the content null.
            if (response.getStatusCode() == 200) {
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                String result = "";
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so a body with the lines a and b becomes
                    // ab.
                    result += line;
                }
                response.setContent(result);
                response.setContentLength(result.length());
                response.setContentType(urlConnection.getContentType());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Map<String, String> getHeader() {
        return headers;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getUrl() {
        return url;
    }

    public HttpsRequest setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpsRequest setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    public HttpsRequest setRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public HttpsRequest setRequestContentType(String contentType) {
        headers.put("Content-Type", contentType);
        return this;
    }

    public HttpsRequest setResponseType(String responseType) {
        headers.put("Accept", responseType);
        return this;
    }

}
