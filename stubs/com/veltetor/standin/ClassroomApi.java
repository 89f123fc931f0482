package com.veltetor.standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the classroom API the app calls: students signed in by their "sinfo" session
 * cookie, each with the classes they are a member of, student codes that join a class, push
 * settings and push tokens, and the app's latest version. All state is in memory.
 */
public class ClassroomApi {
    private final StandInServer server;
    /** session cookie value to student id */
    private final Map<String, String> sessions = new HashMap<>();
    /** student id to the member records of the classes they joined */
    private final Map<String, List<JSONObject>> members = new HashMap<>();
    /** student code to the member record it adds, and the student who used it */
    private final Map<String, JSONObject> codes = new HashMap<>();
    private final Map<String, String> usedCodes = new HashMap<>();
    private final Map<String, Map<String, String>> pushSettings = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    /** the latest version, the lowest version still supported, and the store link */
    private String latestVersion;
    private String lowestVersion;
    private String updateUrl;

    ClassroomApi(StandInServer server) {
        this.server = server;
        setVersion("1.0.0", "1.0.0", "market://details?id=com.veltetor.student");
    }

    /**
     * Signs the student in under the session cookie value, as the web login would.
     */
    public synchronized void signIn(String session, String studentId) {
        sessions.put(session, studentId);
        members.computeIfAbsent(studentId, id -> new ArrayList<>());
    }

    /**
     * A class the student is a member of, as GET /student/member lists it.
     */
    public synchronized void addMember(String studentId, long seq, String name, String courseTitle, String courseSeq,
                                       int unreadBoard, int unreadMessage) {
        members.computeIfAbsent(studentId, id -> new ArrayList<>())
                .add(member(seq, name, courseTitle, courseSeq, "", unreadBoard, unreadMessage));
    }

    /**
     * A student code that adds the student to a class.
     */
    public synchronized void addCode(String code, long seq, String name, String courseTitle, String courseSeq) {
        codes.put(code, member(seq, name, courseTitle, courseSeq, code, 0, 0));
    }

    /**
     * Records the code as used by another student.
     */
    public synchronized void markCodeUsed(String code, String studentId) {
        usedCodes.put(code, studentId);
    }

    /**
     * The versions GET /mobile/version/{versionName} compares the app's version with: older than
     * the latest is told to update, older than the lowest supported must update.
     */
    public synchronized void setVersion(String latest, String lowestSupported, String updateUrl) {
        latestVersion = latest;
        lowestVersion = lowestSupported;
        this.updateUrl = updateUrl;
    }

    public synchronized List<JSONObject> getMembers(String studentId) {
        return new ArrayList<>(members.getOrDefault(studentId, Collections.emptyList()));
    }

    public synchronized boolean isSignedIn(String session) {
        return sessions.containsKey(session);
    }

    public synchronized Map<String, String> getPushSettings(String studentId) {
        return new HashMap<>(pushSettings.getOrDefault(studentId, Collections.emptyMap()));
    }

    public synchronized String getPushToken(String studentId) {
        return pushTokens.get(studentId);
    }

    private static JSONObject member(long seq, String name, String courseTitle, String courseSeq, String code,
                                     int unreadBoard, int unreadMessage) {
        try {
            return new JSONObject().put("seq", seq).put("name", name).put("avatar_image", "")
                    .put("course_title", courseTitle).put("course_seq", courseSeq).put("code", code)
                    .put("unread_board_posting", unreadBoard).put("unread_message", unreadMessage);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void handleStudent(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = StandInServer.params(exchange);
        try {
            synchronized (this) {
                String studentId = sessions.get(StandInServer.cookie(exchange, "sinfo"));
                if (studentId == null) {
                    server.reply(exchange, 200, result("FAILURE_NOT_LOGGED_IN"));
                    return;
                }
                switch (path) {
                    case "/student/member":
                        server.reply(exchange, 200, result("SUCCESS").put("members", new JSONArray(getMembers(studentId))));
                        return;
                    case "/student/member/add":
                        server.reply(exchange, 200, result(addStudent(studentId, params.get("code"))));
                        return;
                    case "/student/logout":
                        sessions.values().remove(studentId);
                        server.reply(exchange, 200, result("SUCCESS"));
                        return;
                    case "/student/push":
                        JSONObject reply = result("SUCCESS");
                        for (Map.Entry<String, String> setting : getPushSettings(studentId).entrySet()) {
                            reply.put(setting.getKey(), setting.getValue());
                        }
                        server.reply(exchange, 200, reply);
                        return;
                    case "/student/push/set":
                        Map<String, String> settings = new HashMap<>(params);
                        settings.remove("os");
                        settings.remove("timeoffset");
                        pushSettings.put(studentId, settings);
                        server.reply(exchange, 200, result("SUCCESS"));
                        return;
                    case "/student/push/token":
                        pushTokens.put(studentId, params.get("token"));
                        server.reply(exchange, 200, result("SUCCESS"));
                        return;
                    default:
                        server.reply(exchange, 404, result("FAILURE_NOT_FOUND"));
                }
            }
        } catch (JSONException e) {
            server.reply(exchange, 500, StandInServer.header(false, 500, "Server error"));
        }
    }

    private String addStudent(String studentId, String code) {
        JSONObject member = code == null ? null : codes.get(code);
        if (member == null) {
            return "FAILURE_NOT_EXISTS_CODE";
        }
        String user = usedCodes.get(code);
        if (user != null && !user.equals(studentId)) {
            return "FAILURE_ALREADY_USED_CODE";
        }
        List<JSONObject> joined = members.get(studentId);
        for (JSONObject other : joined) {
            if (other.optString("course_seq").equals(member.optString("course_seq"))) {
                return "FAILURE_ALREADY_CONNECTED";
            }
        }
        usedCodes.put(code, studentId);
        joined.add(member);
        return "SUCCESS";
    }

    void handleVersion(HttpExchange exchange) throws IOException {
        try {
            synchronized (this) {
                String path = exchange.getRequestURI().getPath();
                String appVersion = path.substring(path.lastIndexOf('/') + 1);
                server.reply(exchange, 200, result("SUCCESS").put("latest_version", latestVersion)
                        .put("notice_update", older(appVersion, latestVersion) ? "Y" : "N")
                        .put("required_update", older(appVersion, lowestVersion) ? "Y" : "N")
                        .put("update_url", updateUrl));
            }
        } catch (JSONException e) {
            server.reply(exchange, 500, StandInServer.header(false, 500, "Server error"));
        }
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    private static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static JSONObject result(String result) throws JSONException {
        return new JSONObject().put("result", result);
    }
}
