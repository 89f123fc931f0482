/*
 * Handles an open-app press: it cancels the notification, starts the app's launch activity if
 * there is one, then reports the press to the shared listener registry.
 */
package com.pridalio.android.push.notification.action;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.pridalio.android.push.listener.PushAction;
import com.pridalio.android.push.listener.PushListenerRegistry;

/**
 * Opens the app; the notification closes and the registered action listener hears of the press.
 */
public class OpenAppHandler extends ActionHandler {

    @Override
    public void handle(Context context, NotificationActionIntent intent) {
        NotificationManagerCompat.from(context).cancel(intent.getNotificationId());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when the package has no launch activity; then
        // nothing starts, but the press is still reported.
        if (launch != null) {
            // NEW_TASK is needed because the context here is not necessarily an Activity.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
        PushListenerRegistry.getInstance().notifyReceiveAction(PushAction.newBuilder(intent.getActionType())
                .setNotificationId(intent.getNotificationId())
                .setNotificationChannel(intent.getChannel())
                .setMessage(intent.getMessage())
                .build());
    }
}
