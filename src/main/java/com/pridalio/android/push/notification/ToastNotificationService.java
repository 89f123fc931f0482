/*
 * Handles the intent fired when a push notification is touched, on IntentService's worker thread.
 * It unpacks the parcelled ToastPushMessage and sends an OPENED analytics event when the message
 * enables analytics. It then tells the registered click listener and opens the message's click URL
 * if one is set. When no URL opens, it falls back to sending the notification's content
 * PendingIntent if the extras hold one.
 */
package com.pridalio.android.push.notification;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.analytics.AnalyticsEvent;
import com.pridalio.android.push.analytics.AnalyticsManager;
import com.pridalio.android.push.listener.PushListenerRegistry;
import com.pridalio.android.push.message.ToastPushMessage;
import com.pridalio.android.push.notification.image.NotificationUtils;
import com.pridalio.android.util.StringUtils;

/**
 * Default click handler for push notifications.
 */
public class ToastNotificationService extends IntentService {

    private static final String TAG = ToastNotificationService.class.getSimpleName();

    public ToastNotificationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            PushLog.logError(TAG, "Failed to handle notification intent: " +
                                  "intent or bundle is null");
            return;
        }

        Context context = getApplicationContext();
        Bundle bundle = intent.getExtras();

        // The message arrives as a Parcelable under this key. Anything else, including no value at
        // all, skips straight to the content intent.
        Parcelable parcel = bundle.getParcelable("com.pridalio.android.push.notification.message");
        if (parcel instanceof ToastPushMessage) {
            ToastPushMessage message = (ToastPushMessage) parcel;
            if (message.isAnalyticsEnabled()) {
                AnalyticsEvent event = AnalyticsManager.createEvent(context, "OPENED", message);
                if (event.isValid()) {
                    AnalyticsManager.send(context, event);
                }
            }

            // The listener is told before the URL is tried, so it learns of the click whether or
            // not a link opens.
            PushListenerRegistry.getInstance().notifyClickNotification(message);
            if (!StringUtils.isNullOrEmpty(message.getClickAction())) {
                // A successful open returns here, so the content intent below is not sent. A
                // failed open is logged and falls through to it.
                if (NotificationUtils.openLink(context, message.getClickAction())) {
                    return;
                }

                PushLog.logError(TAG, "Failed to open url: " + message.getClickAction());
            }
        }

        parcel = bundle.getParcelable("com.pridalio.android.push.notification.contentIntent");
        if (parcel instanceof PendingIntent) {
            PendingIntent pendingIntent = (PendingIntent) parcel;
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                PushLog.logError(TAG, "Failed to send pending intent for notification", e);
            }
        }
    }
}
