/*
 * Checks that BaseLog sends only logs at or above the send level, and that a handled exception is
 * sent with its own log type. An INFO log written before the level is lowered should be dropped,
 * and the one written after should be sent. The test waits for the HANDLED log, which is written
 * last, before it inspects all logs.
 */
package com.pridalio.android.toastappbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridalio.android.toastappbase.log.BaseLog;
import com.pridalio.android.toastappbase.log.LogLevel;
import com.veltetor.student.AppTest;
import com.veltetor.student.StandIn;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class AppLogTest extends AppTest {
    @Test
    public void logsAtTheSendLevelAndHandledExceptionsReachTheCollector() throws Exception {
        // Written before setSendLogLevel, so under the default send level it is expected not to be
        // sent.
        BaseLog.i("below the send level");
        BaseLog.e("Main", "could not load");
        BaseLog.setSendLogLevel(LogLevel.INFO);
        BaseLog.i("now sent");
        BaseLog.sendHandledExceptionLog("while loading", new IllegalArgumentException("bad"));
        StandIn.await("the handled exception", () -> server.getLogs().stream()
                .anyMatch(log -> "HANDLED".equals(log.optString("logType"))));

        List<JSONObject> logs = server.getLogs();
        // Bodies are matched with endsWith because each body is prefixed with the calling class
        // and method, as the check below shows.
        JSONObject error = logs.stream().filter(l -> l.optString("body").endsWith("could not load"))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("ERROR", error.getString("logLevel"));
        assertEquals("Main", error.getString("tag"));
        assertEquals("Android", error.getString("OS"));
        assertTrue(error.getString("body").contains("AppLogTest : logsAtTheSendLevelAndHandledExceptionsReachTheCollector()"));
        assertTrue(logs.stream().anyMatch(l -> l.optString("body").endsWith("now sent")));
        assertTrue(logs.stream().noneMatch(l -> l.optString("body").endsWith("below the send level")));
        JSONObject handled = logs.stream().filter(l -> "HANDLED".equals(l.optString("logType")))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("while loading", handled.getString("body"));
        // The tracking log sent with the handled exception is expected to include earlier log
        // lines, here the ERROR one.
        assertTrue(handled.getString("trackingLog").contains("could not load"));
    }
}
