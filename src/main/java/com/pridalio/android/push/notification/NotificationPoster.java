/*
 * Posts a push message as a notification. It asks NotificationUtils for the intent that launches
 * the app and hands that intent and the message to NotificationDispatcher under the
 * "toast-default-channel" alias. NotificationChannelManager.findChannel resolves that alias to the
 * stored channel id.
 */
package com.pridalio.android.push.notification;

import android.app.PendingIntent;
import android.content.Context;

import com.pridalio.android.push.message.ToastPushMessage;
import com.pridalio.android.push.notification.image.NotificationUtils;

final public class NotificationPoster {

    public static void postNotification(Context context, ToastPushMessage message) {
        PendingIntent launchPendingIntent = NotificationUtils.getLaunchPendingIntent(context);
        NotificationDispatcher dispatcher = NotificationDispatcher.getInstance(context);
        dispatcher.sendNotification(
                "toast-default-channel",
                message,
                launchPendingIntent
        );
    }
}
