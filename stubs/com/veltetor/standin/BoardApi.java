package com.veltetor.standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the classroom API's board attachments: stores each uploaded file (multipart
 * "file" or "video") in memory and answers as the app reads it. Files over the size limit are
 * refused with FAILURE_MAXIMUM_FILE_SIZE, a missing or empty file with FAILURE.
 */
public class BoardApi {
    private final StandInServer server;
    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());
    private volatile long maxFileSize = 10L * 1024 * 1024;

    /** One stored upload: where it went, its form fields and its file. */
    public static class Upload {
        public final String path;
        public final Map<String, String> fields;
        public final String fileName;
        public final byte[] content;

        Upload(String path, Map<String, String> fields, String fileName, byte[] content) {
            this.path = path;
            this.fields = fields;
            this.fileName = fileName;
            this.content = content;
        }
    }

    BoardApi(StandInServer server) {
        this.server = server;
    }

    public List<Upload> getUploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    public void setMaxFileSize(long bytes) {
        maxFileSize = bytes;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod()) || !path.endsWith("/attachment/create")) {
            server.reply(exchange, 404, StandInServer.header(false, 404, "Not found"));
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> fileNames = new LinkedHashMap<>();
        readMultipart(exchange, fields, files, fileNames);
        String part = files.containsKey("video") ? "video" : "file";
        byte[] content = files.get(part);
        try {
            JSONObject reply = new JSONObject().put("referer", path);
            if (content == null || content.length == 0 || content.length > maxFileSize) {
                server.reply(exchange, 200, reply.put("result", content == null || content.length == 0 ? "FAILURE" : "FAILURE_MAXIMUM_FILE_SIZE"));
                return;
            }
            Upload upload = new Upload(path, fields, fileNames.get(part), content);
            int seq;
            synchronized (uploads) {
                uploads.add(upload);
                seq = uploads.size();
            }
            String url = server.putFile(String.valueOf(seq), content);
            String name = upload.fileName;
            boolean image = name != null && name.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif)");
            JSONObject file = new JSONObject().put("seq", seq).put("name", name).put("size", content.length)
                    .put("is_image", image ? "Y" : "N").put("url", url).put("download", url + "?download")
                    .put("thumbnail", image || files.containsKey("thumbnail") ? url + "?thumbnail" : "");
            reply.put("result", "SUCCESS");
            if (path.startsWith("/board/comment/")) {
                for (String key : new String[]{"seq", "name", "size", "is_image", "url", "download", "thumbnail"}) {
                    reply.put(key, file.get(key));
                }
                reply.put("auth_key", "key-" + seq).put("width", 0).put("height", 0);
            } else {
                reply.put("files", new JSONArray().put(file));
            }
            server.reply(exchange, 200, reply);
        } catch (JSONException e) {
            server.reply(exchange, 500, StandInServer.header(false, 500, "Server error"));
        }
    }

    /**
     * Splits a multipart/form-data body into its text fields and file parts.
     */
    private static void readMultipart(HttpExchange exchange, Map<String, String> fields, Map<String, byte[]> files,
                                      Map<String, String> fileNames) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            fields.putAll(StandInServer.params(exchange));
            return;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.put(name, content);
                fileNames.put(name, fileName);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0) {
            key = ";" + name + "=\"";
            at = headers.indexOf(key);
        }
        if (at < 0) {
            return null;
        }
        int end = headers.indexOf('"', at + key.length());
        return headers.substring(at + key.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
