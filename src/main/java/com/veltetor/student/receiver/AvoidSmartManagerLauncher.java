/*
 * A Runnable that starts AvoidSmartManagerActivity from the stored context when it runs.
 * FLAG_ACTIVITY_NEW_TASK is required because the context need not be an Activity, and
 * startActivity from a non-Activity context fails without it.
 */
package com.veltetor.student.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veltetor.student.activity.AvoidSmartManagerActivity;

class AvoidSmartManagerLauncher implements Runnable {
    final AvoidSmartManagerReceiver receiver;
    final Context context;

    AvoidSmartManagerLauncher(AvoidSmartManagerReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        Intent act = new Intent(context, AvoidSmartManagerActivity.class);
        act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(act);
        // Logs at error level with a fixed tag right after the start call, whether or not the
        // activity appears.
        Log.e("class123", "background activity");
    }
}
