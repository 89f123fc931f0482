/*
 * Tests the SDK core's session and identity handling. There is no session before any activity, and
 * the first activity creates one that the second activity keeps. A user-id-change broadcast goes
 * out only when the id actually changes. The installation id is stored in the core's preferences.
 */
package com.pridalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;


import com.veltetor.student.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class SdkCoreTest extends AppTest {
    @Test
    public void firstActivityStartsOneSessionAndUserIdChangesAreBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        ToastCore core = ToastCore.getInstance();
        assertNull(core.getSessionId());

        Robolectric.buildActivity(Activity.class).setup();
        String session = core.getSessionId();
        assertNotNull(session);
        // The session listener removed itself while it was notified: a second activity keeps it.
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(session, core.getSessionId());

        List<String> broadcasts = new ArrayList<>();
        ActivityTracker.getLocalBroadcastManager(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("com.pridalio.core.USER_ID_CHANGED"));
        // Setting the same id twice broadcasts once; the switch to student-2 gives the second of
        // the two expected broadcasts.
        ToastSdk.setUserId("student-1");
        ToastSdk.setUserId("student-1");
        ToastSdk.setUserId("student-2");
        // Local broadcasts are delivered through the main looper, so it is drained before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, broadcasts.size());

        String installationId = core.getInstallationId(context);
        // Mode 0 is MODE_PRIVATE; the installation id must equal the value the core persisted
        // under that key.
        assertEquals(installationId, context.getSharedPreferences("com.pridalio.ToastCore.Preferences", 0)
                .getString("com.pridalio.InstallationId", null));
        assertNotNull(core.getDeviceId(context));
    }
}
