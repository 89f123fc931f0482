/*
 * Handles a dismiss press by cancelling the notification, then reporting the press to the shared
 * listener registry.
 */
package com.pridalio.android.push.notification.action;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.pridalio.android.push.listener.PushAction;
import com.pridalio.android.push.listener.PushListenerRegistry;

/**
 * Only closes the notification; the registered action listener hears of the press.
 */
public class DismissHandler extends ActionHandler {

    @Override
    public void handle(Context context, NotificationActionIntent intent) {
        NotificationManagerCompat.from(context).cancel(intent.getNotificationId());
        // The reported action copies type, id, channel and message from the intent and leaves the
        // user text null.
        PushListenerRegistry.getInstance().notifyReceiveAction(PushAction.newBuilder(intent.getActionType())
                .setNotificationId(intent.getNotificationId())
                .setNotificationChannel(intent.getChannel())
                .setMessage(intent.getMessage())
                .build());
    }
}
