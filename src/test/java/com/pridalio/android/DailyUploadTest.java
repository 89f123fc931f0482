/*
 * Tests the daily app-detail upload. The first activity setup triggers one upload containing only
 * the fields the policy allows. A policy change the same day adds no upload. Resetting the saved
 * run time and then starting a new core triggers another.
 */
package com.pridalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.veltetor.student.AppTest;
import com.veltetor.student.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class DailyUploadTest extends AppTest {
    @Test
    public void firstActivityUploadsOnlyThePolicyFeaturesOncePerDay() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        StandIn.await("the app-detail upload", () -> server.getAppDetailUploads().size() == 1);

        JSONObject upload = server.getAppDetailUploads().get(0);
        assertEquals("/v1/projects/class123-student/app-details", upload.getString("path"));
        assertEquals("activation", upload.getString("trigger"));
        assertEquals("com.veltetor.student",
                upload.getJSONObject("appDetail").getString("packageName"));
        // Fields outside the policy must be absent from the upload.
        assertFalse(upload.has("macAddress"));
        assertFalse(upload.has("bluetoothList"));

        // The run time is saved, so a policy change the same day uploads nothing more.
        StandIn.await("the saved run time", () -> !DailyJobScheduler.getInstance()
                .isDue(RuntimeEnvironment.getApplication(), "appDetails"));
        ToastSdk.setPolicies(Arrays.asList("appDetail", "macAddress"));
        // Waits for any upload the new policy might start; the count must stay at one.
        Thread.sleep(500);
        assertEquals(1, server.getAppDetailUploads().size());
        // The policy change still sends a log request, even though no app-detail upload follows.
        assertTrue(server.getRequests().contains("POST /v2/log"));

        // The SDK started while an activity is already up activates its processor at once.
        DailyJobScheduler.getInstance().saveRunTime(RuntimeEnvironment.getApplication(), "appDetails", 0);
        // The run time of 0 saved just above makes the job due again; without it, this initialize
        // would upload nothing.
        new ToastCore().initialize(RuntimeEnvironment.getApplication());
        StandIn.await("the second activation's upload", () -> server.getAppDetailUploads().size() == 2);
    }
}
