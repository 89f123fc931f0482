/*
 * Checks what happens after the device boots. AvoidSmartManagerReceiver is the first receiver that
 * the package manager finds for BOOT_COMPLETED. When called, it starts AvoidSmartManagerActivity,
 * and that activity is already finishing after onCreate.
 */
package com.veltetor.student.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.veltetor.student.AppTest;
import com.veltetor.student.activity.AvoidSmartManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class KeepAliveTest extends AppTest {

    @Test
    public void afterBootTheKeepAliveScreenOpensAndClosesAtOnce() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // MATCH_ALL lists every receiver declared in the manifest for the boot action, and the
        // app's receiver must come first.
        List<android.content.pm.ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(boot, PackageManager.MATCH_ALL);
        assertEquals(AvoidSmartManagerReceiver.class.getName(), receivers.get(0).activityInfo.name);

        BroadcastReceiver receiver = new AvoidSmartManagerReceiver();
        // onReceive is called directly with the application context, and idling the looper runs
        // anything it posted.
        receiver.onReceive(RuntimeEnvironment.getApplication(), boot);
        shadowOf(Looper.getMainLooper()).idle();

        // The start is recorded on the application, because that is the context the receiver was
        // given.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AvoidSmartManagerActivity.class.getName(), started.getComponent().getClassName());
        // Only create() runs, so the activity finishes during onCreate itself.
        Activity keepAlive = Robolectric.buildActivity(AvoidSmartManagerActivity.class, started).create().get();
        assertTrue(keepAlive.isFinishing());
    }
}
