package com.pridalio.android.logger;

import static org.junit.Assert.assertEquals;

import com.veltetor.student.AppTest;
import com.veltetor.student.StandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class LoggerSettingsTest extends AppTest {
    @BeforeClass
    public static void setUpServer() throws Exception {
        // Registered before any test runs so the settings are in place when the logger asks for
        // them: normal logs at WARN and above pass, type filtering is off, and repeats within an
        // expireTime of 60 are suppressed.
        server.putLoggerSettings("YOUR_LOGGER_APP_KEY", new JSONObject("{apiVersion:'1.2',"
                + "enabledNormalLog:true, enabledSessionLog:true, enabledCrashLog:true,"
                + "logLevelFilter:{enabled:true, logLevel:'WARN'},"
                + "logTypeFilter:{enabled:false, logTypes:[]},"
                + "duplicateLogFilter:{enabled:true, expireTime:60}}"));
    }

    private static List<JSONObject> normalLogs() {
        return server.getLogs().stream().filter(log -> "NORMAL".equals(log.optString("logType")))
                .collect(Collectors.toList());
    }

    @Test
    public void consoleSettingsFilterTheLogsThatAreSent() throws Exception {
        // Set before logging, so each later log is expected to carry the field "grade".
        ToastLogger.setUserField("grade", "3");
        ToastLogger.log(LogLevel.INFO, "below the level filter", null);
        ToastLogger.log(LogLevel.ERROR, "sent once", Collections.singletonMap("tag", "Main"));
        // Same level and body as the previous log but with no tag. The count of two below shows it
        // is treated as a duplicate despite the missing tag.
        ToastLogger.log(LogLevel.ERROR, "sent once", null);
        ToastLogger.log(LogLevel.WARN, "last", null);
        // The count is only meaningful after the last log has arrived, because sending is
        // asynchronous.
        StandIn.await("the last log", () -> normalLogs().stream().anyMatch(log -> "last".equals(log.optString("body"))));

        List<JSONObject> logs = normalLogs();
        assertEquals(2, logs.size());
        JSONObject log = logs.get(0);
        assertEquals("sent once", log.getString("body"));
        assertEquals("ERROR", log.getString("logLevel"));
        assertEquals("Main", log.getString("tag"));
        assertEquals("3", log.getString("grade"));
        assertEquals("YOUR_LOGGER_APP_KEY", log.getString("projectKey"));
        assertEquals("normal", log.getString("logSource"));
    }
}
