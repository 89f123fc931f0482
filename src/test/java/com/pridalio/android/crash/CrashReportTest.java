/*
 * Checks that an uncaught exception raised once an activity is running is sent to the collector as
 * a CRASH log and then passed on to the default handler that was set before. The class setup
 * installs a recording handler first. The test expects launching the activity to replace it with
 * one that reports and then delegates, so setup must come before the launch.
 */
package com.pridalio.android.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.veltetor.student.AppTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CrashReportTest extends AppTest {
    /**
     * Shared by the whole class and filled only by the handler set in setPreviousHandler; the
     * single crash below should add exactly one entry.
     */
    private static final List<Throwable> previousHandlerGot = new ArrayList<>();

    @BeforeClass
    public static void setPreviousHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> previousHandlerGot.add(error));
    }

    @Test
    public void uncaughtExceptionIsReportedThenPassedToThePreviousHandler() throws Exception {
        // Launching an activity is expected to install the reporting handler, so it must happen
        // before the default handler is fetched below.
        Robolectric.buildActivity(Activity.class).setup();
        IllegalStateException crash = new IllegalStateException("boom");

        // Calls whichever default handler is now in place directly on the current thread, so no
        // thread actually dies.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertEquals(1, previousHandlerGot.size());
        JSONObject log = server.getLogs().stream().filter(l -> "CRASH".equals(l.optString("logType")))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("java.lang.IllegalStateException: boom", log.getString("body"));
        assertEquals("ERROR", log.getString("logLevel"));
        assertEquals("android-java", log.getString("CrashStyle"));
        assertTrue(log.has("SessionID"));
        // The dump is Base64 without line wraps; decoded as UTF-8 it should name this test method,
        // because the exception was created here.
        String dump = new String(Base64.decode(log.getString("dmpData"), Base64.NO_WRAP), StandardCharsets.UTF_8);
        assertTrue(dump.contains("uncaughtExceptionIsReportedThenPassedToThePreviousHandler"));
    }
}
