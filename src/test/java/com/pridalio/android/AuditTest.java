/*
 * Checks that two usage reports for the same function produce a single audit log on the test
 * server, and which fields that log carries.
 */
package com.pridalio.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pridalio.android.audit.UsageAudit;
import com.veltetor.student.AppTest;
import com.veltetor.student.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

public class AuditTest extends AppTest {
    /**
     * Keeps only server logs whose logType is sdk-audit, so other logs the app sends do not change
     * the counts.
     */
    private static List<JSONObject> auditLogs() {
        return server.getLogs().stream().filter(log -> "sdk-audit".equals(log.optString("logType")))
                .collect(Collectors.toList());
    }

    @Test
    public void usageIsReportedOncePerAppVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UsageAudit.reportUsage(context, "push");
        UsageAudit.reportUsage(context, "push");
        StandIn.await("the audit log", () -> auditLogs().size() == 1);

        JSONObject log = auditLogs().get(0);
        assertEquals("push", log.getString("sdkFunction"));
        assertEquals("INFO", log.getString("logLevel"));
        assertEquals("TOAST SDK usage log.", log.getString("body"));
        assertEquals("com.veltetor.student", log.getString("appID"));
        assertEquals("audit", log.getString("logSource"));
        assertEquals(ToastCore.getInstance().getDeviceId(context), log.getString("deviceID"));
        // Gives a late second report time to arrive before the count is checked again.
        Thread.sleep(300);
        assertEquals(1, auditLogs().size());
    }
}
