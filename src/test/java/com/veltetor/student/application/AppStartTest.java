/*
 * Checks that starting the application initializes the SDK with the application as its context and
 * initializes its logger. It also checks that start requests GET /v2/settings from the test
 * server, which the test waits for because the request may come after start returns.
 */
package com.veltetor.student.application;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.pridalio.android.ToastSdk;
import com.pridalio.android.logger.ToastLogger;
import com.veltetor.student.AppTest;
import com.veltetor.student.StandIn;

import org.junit.Test;

public class AppStartTest extends AppTest {
    @Test
    public void startInitializesTheSdkAndFetchesTheLoggerSettings() {
        Class123StudentApplication app = (Class123StudentApplication) RuntimeEnvironment.getApplication();

        assertTrue(ToastSdk.isInitialized());
        assertSame(app, ToastSdk.getContext());
        assertTrue(ToastLogger.isInitialized());
        StandIn.await("the settings request", () -> server.getRequests().contains("GET /v2/settings"));
    }
}
