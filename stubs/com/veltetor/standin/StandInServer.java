package com.veltetor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app and its SDK talk to: one HTTP server on the loopback address
 * with in-memory state. It serves the Log&amp;Crash collector and its settings API and the SDK's
 * data collector; the state shows what arrived.
 */
public class StandInServer {
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> appDetailUploads = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JSONObject> loggerSettings = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());
    private final List<JSONObject> pushEvents = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean refusingPushEvents;
    private final ClassroomApi classroom = new ClassroomApi(this);
    private final BoardApi board = new BoardApi(this);

    public StandInServer() throws IOException {
        this(0);
    }

    /**
     * Port 0 takes a free port.
     */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext("/v2/log", this::receiveLogs);
        server.createContext("/v2/settings", this::serveLoggerSettings);
        server.createContext("/v1/projects/", this::receiveAppDetails);
        server.createContext("/student/", classroom::handleStudent);
        server.createContext("/mobile/version/", classroom::handleVersion);
        server.createContext("/board/", board::handle);
        server.createContext("/files/", this::serveFile);
        server.createContext("/push/", this::receivePushEvent);
        server.createContext("/", exchange -> reply(exchange, 404, header(false, 404, "Not found")));
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * http://127.0.0.1:port, to point the app's server settings at.
     */
    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /**
     * The classroom API's state.
     */
    public ClassroomApi getClassroom() {
        return classroom;
    }

    /**
     * The board attachment API's state.
     */
    public BoardApi getBoard() {
        return board;
    }

    /**
     * "METHOD /path" of every request, in arrival order.
     */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * The logs the collector took, in arrival order.
     */
    public List<JSONObject> getLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    public List<JSONObject> getAppDetailUploads() {
        synchronized (appDetailUploads) {
            return new ArrayList<>(appDetailUploads);
        }
    }

    /**
     * The console settings of an app key; without them the settings API answers "Not found".
     */
    public void putLoggerSettings(String appKey, JSONObject settings) {
        loggerSettings.put(appKey, settings);
    }

    /**
     * The push delivery events taken (POST /push/v2/appkeys/{key}/analytics/events), with their
     * "path", in arrival order.
     */
    public List<JSONObject> getPushEvents() {
        synchronized (pushEvents) {
            return new ArrayList<>(pushEvents);
        }
    }

    /**
     * While refusing, the push analytics endpoint answers 503 and keeps nothing.
     */
    public void setRefusingPushEvents(boolean refusing) {
        refusingPushEvents = refusing;
    }

    private void receivePushEvent(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod()) || !path.endsWith("/analytics/events")) {
            reply(exchange, 404, header(false, 404, "Not found"));
            return;
        }
        if (refusingPushEvents) {
            reply(exchange, 503, header(false, 503, "Unavailable"));
            return;
        }
        try {
            pushEvents.add(new JSONObject(readBody(exchange)).put("path", path));
            reply(exchange, 200, header(true, 0, "SUCCESS"));
        } catch (JSONException e) {
            reply(exchange, 400, header(false, 400, "Bad request"));
        }
    }

    /**
     * Serves the bytes at /files/{name}, such as a push message's image.
     */
    public String putFile(String name, byte[] content) {
        files.put(name, content);
        return getUrl() + "/files/" + name;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] content = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    private void receiveLogs(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, header(false, 405, "Method not allowed"));
            return;
        }
        try {
            JSONArray array = new JSONArray(readBody(exchange));
            for (int i = 0; i < array.length(); i++) {
                logs.add(array.getJSONObject(i));
            }
            reply(exchange, 200, header(true, 0, "SUCCESS").put("result", new JSONObject().put("count", array.length())));
        } catch (JSONException e) {
            reply(exchange, 400, header(false, 400, "Bad request"));
        }
    }

    private void serveLoggerSettings(HttpExchange exchange) throws IOException {
        String appKey = query(exchange).get("appKey");
        JSONObject settings = appKey != null ? loggerSettings.get(appKey) : null;
        try {
            reply(exchange, 200, settings == null
                    ? header(false, 404, "Not found")
                    : header(true, 0, "SUCCESS").put("result", settings));
        } catch (JSONException e) {
            reply(exchange, 500, header(false, 500, "Server error"));
        }
    }

    private void receiveAppDetails(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod()) || !path.endsWith("/app-details")) {
            reply(exchange, 404, header(false, 404, "Not found"));
            return;
        }
        try {
            JSONObject upload = new JSONObject(readBody(exchange));
            upload.put("path", path);
            appDetailUploads.add(upload);
            reply(exchange, 200, header(true, 0, "SUCCESS"));
        } catch (JSONException e) {
            reply(exchange, 400, header(false, 400, "Bad request"));
        }
    }

    static JSONObject header(boolean successful, int code, String message) {
        try {
            return new JSONObject().put("header", new JSONObject()
                    .put("isSuccessful", successful)
                    .put("resultCode", code)
                    .put("resultMessage", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return values;
    }

    /**
     * The query parameters and, for a form POST, the form fields.
     */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> values = query(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : readBody(exchange).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return values;
    }

    /**
     * A cookie the request carries, or null.
     */
    static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(name)) {
                        return pair[1];
                    }
                }
            }
        }
        return null;
    }

    static String decode(String text) {
        return java.net.URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
