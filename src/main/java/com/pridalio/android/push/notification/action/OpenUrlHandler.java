/*
 * Handles an open-url press: it cancels the notification, opens the link stored under the intent's
 * OPEN_URL_LINK parameter, then reports the press to the shared listener registry.
 */
package com.pridalio.android.push.notification.action;

import android.content.Context;
import com.pridalio.android.push.notification.image.NotificationUtils;

import androidx.core.app.NotificationManagerCompat;

import com.pridalio.android.push.listener.PushAction;
import com.pridalio.android.push.listener.PushListenerRegistry;

/**
 * Opens the button's link; the notification closes and the registered action listener hears of the press.
 */
public class OpenUrlHandler extends ActionHandler {

    @Override
    public void handle(Context context, NotificationActionIntent intent) {
        NotificationManagerCompat.from(context).cancel(intent.getNotificationId());
        String link = intent.getParameter(NotificationActionIntent.IntentParameter.OPEN_URL_LINK);
        // A missing link skips only the opening; the notification is still cancelled and the press
        // still reported.
        if (link != null) {
            NotificationUtils.openLink(context, link);
        }
        PushListenerRegistry.getInstance().notifyReceiveAction(PushAction.newBuilder(intent.getActionType())
                .setNotificationId(intent.getNotificationId())
                .setNotificationChannel(intent.getChannel())
                .setMessage(intent.getMessage())
                .build());
    }
}
