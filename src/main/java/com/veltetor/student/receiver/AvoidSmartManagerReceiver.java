package com.veltetor.student.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * After the device starts, opens the invisible keep-alive screen once, so the app counts as used
 * and battery managers leave its push service alone.
 */
public class AvoidSmartManagerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new Handler(Looper.getMainLooper()).post(new AvoidSmartManagerLauncher(this, context.getApplicationContext()));
    }
}
