package com.veltetor.student;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pridalio.android.collector.DataCollector;
import com.pridalio.android.logger.LoggerConfig;
import com.veltetor.standin.StandInServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server and points the app's server settings at it; call it from
 * {@code @BeforeClass}, before Robolectric starts the application.
 */
public final class StandIn {

    private StandIn() {
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer().start();
        point(server.getUrl());
        return server;
    }

    public static void point(String url) {
        LoggerConfig.collectorUrl = url;
        DataCollector.serverUrl = url;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting for " + what);
    }
}
