package com.veltetor.student;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.pridalio.android.collector.DataCollector;
import com.pridalio.android.logger.LoggerConfig;
import com.pridalio.android.push.analytics.transfer.AnalyticsUrl;
import com.veltetor.standin.StandInServer;
import com.veltetor.student.common.AppConstants;
import com.veltetor.student.request.CookieStoreHolder;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server and points the app's server settings at it; call it from
 * {@code @BeforeClass}, before Robolectric starts the application.
 */
public final class StandIn {

    /**
     * The controller of the activity startFromLauncher started last.
     */
    public static ActivityController<? extends Activity> controller;

    private StandIn() {
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer().start();
        point(server.getUrl());
        try {
            // The console's settings for the app's logger key: send every log, filter none.
            server.putLoggerSettings("YOUR_LOGGER_APP_KEY", new JSONObject("{apiVersion:'1.0',"
                    + "enabledNormalLog:true, enabledSessionLog:true, enabledCrashLog:true,"
                    + "logLevelFilter:{enabled:false, logLevel:'DEBUG'}, logTypeFilter:{enabled:false},"
                    + "duplicateLogFilter:{enabled:false, expireTime:2}}"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    public static void point(String url) {
        LoggerConfig.collectorUrl = url;
        DataCollector.serverUrl = url;
        AppConstants.apiBaseUrl = url;
        AppConstants.appWebUrl = url;
        AnalyticsUrl.serverUrl = url;
    }

    /**
     * Leaves the "sinfo" session cookie for the stand-in's host, as the web login would.
     */
    public static void signIn(StandInServer server, String session, String studentId) {
        server.getClassroom().signIn(session, studentId);
        BasicClientCookie cookie = new BasicClientCookie("sinfo", session);
        cookie.setDomain(Uri.parse(server.getUrl()).getHost());
        cookie.setPath("/");
        CookieStoreHolder.getCookieStore().addCookie(cookie);
    }

    /**
     * Starts the app's launcher activity as the home screen would, and lets its first requests
     * finish.
     */
    public static Activity startFromLauncher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Puts a camera app on the device, so that an image-capture intent has one to start.
     */
    public static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Taps the view as a user would: after the app's double-tap guard (ClickThrottle, 500 ms).
     */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; fails after thirty seconds.
     */
    public static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
