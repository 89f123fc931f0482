/*
 * Executes an HttpRequest synchronously: opens a connection to its URL, applies the method,
 * headers and optional UTF-8 body, and reads the whole reply, error replies included, into an
 * HttpResponse. The typed overload runs the same request and then reflectively wraps the response
 * in a caller-chosen class. The connection is disconnected whether the call returns or throws.
 */
package com.pridalio.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Runs an HttpRequest on the calling thread with HttpURLConnection.
 */
public final class HttpExecutor {
    /**
     * Ten seconds each for connecting and for reading; a slow server surfaces as a
     * SocketTimeoutException, an IOException, from execute.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private HttpExecutor() {
    }

    public static HttpResponse execute(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Output is enabled only when there is a body, so a GET without one writes nothing; an
            // empty string still opens the output stream.
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // From status 400 up, getInputStream would throw, so the error stream is read instead;
            // e.g. a 404 returns HttpResponse(404, error text) rather than an exception.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(code, read(in));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads the reply into the given type, which takes the HttpResponse in its constructor.
     */
    public static <T> T execute(HttpRequest request, Class<T> responseType) throws IOException {
        HttpResponse response = execute(request);
        try {
            Constructor<T> constructor = responseType.getDeclaredConstructor(HttpResponse.class);
            // setAccessible lets a private or package-private constructor be used.
            constructor.setAccessible(true);
            return constructor.newInstance(response);
        } catch (ReflectiveOperationException e) {
            // A type without an (HttpResponse) constructor, or one whose constructor throws,
            // surfaces as an IOException carrying the reflective cause.
            throw new IOException("Cannot read the response as " + responseType.getSimpleName(), e);
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null, e.g. for an error reply with no body; that reads as an
        // empty string.
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Bytes are decoded only after the whole body is read, so a multi-byte character split
            // across 4096-byte reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
