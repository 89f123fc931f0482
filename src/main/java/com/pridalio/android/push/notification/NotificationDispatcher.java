/*
 * Turns a push message into a posted notification. sendNotification resolves the channel, wraps
 * the click target in a service PendingIntent, and runs a NotificationBuilder with the stored
 * default options and a NotifyCallback bound to this dispatcher. notify is the method that posts
 * through NotificationManagerCompat. Default options come from NotificationPreferences, seeded
 * from manifest meta-data when the single instance is created.
 */
package com.pridalio.android.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.pridalio.android.push.message.ToastPushMessage;
import com.pridalio.android.push.notification.image.NotificationUtils;

class NotificationDispatcher {
    private final static String ANDROID_CHANNEL_ID = "toast-default-channel";

    private final Context context;
    private final NotificationManagerCompat notificationManager;

    private final NotificationPreferences preferences;
    private final NotificationChannelManager channelHelper;

    private static NotificationDispatcher instance;

    /**
     * The first caller's context determines the instance; contexts passed later are ignored.
     */
    public static NotificationDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationDispatcher(context);
        }
        return instance;
    }

    private NotificationDispatcher(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = NotificationPreferences.getInstance(this.context);
        this.notificationManager = NotificationManagerCompat.from(this.context);
        this.channelHelper = NotificationChannelManager.getInstance(this.context);

        NotificationMetaData metaData = NotificationMetaData.create(this.context);
        // Runs on every construction, so manifest values overwrite stored defaults. If the keys
        // exist but none yields a usable value, buildDefaultOptions returns null and the stored
        // options are removed.
        if (metaData.hasDefaultOptions()) {
            setDefaultOptions(metaData.buildDefaultOptions());
        }
    }

    private NotificationOptions loadDefaultOptions() {
        return preferences.getDefaultOptions();
    }

    void setDefaultOptions(NotificationOptions options) {
        preferences.setDefaultOptions(options);
    }

    /**
     * Clicks go first to the notification service, which receives both the message and the
     * caller's original intent as extras under these keys.
     */
    PendingIntent createContentIntent(ToastPushMessage message, PendingIntent sourceContentIntent) {
        Intent intent = new Intent(context, ToastNotificationService.class);
        intent.putExtra("com.pridalio.android.push.notification.message", message);
        intent.putExtra("com.pridalio.android.push.notification.contentIntent", sourceContentIntent);

        int requestCode = NotificationUtils.generateRequestCode();
        int flags = NotificationUtils.UPDATE_IMMUTABLE_FLAGS;
        return PendingIntent.getService(context, requestCode, intent, flags);
    }

    void sendNotification(String userDefinedChannelId, ToastPushMessage message, PendingIntent sourceContentIntent) {
        String channelId = userDefinedChannelId;
        // Only the reserved default id is replaced by the channel manager's channel; any other id
        // is used unchanged.
        if (ANDROID_CHANNEL_ID.equals(channelId)) {
            // resolve the SDK's default channel
            if (Build.VERSION.SDK_INT >= 26) {
                channelId = channelHelper.getChannel().getId();
            } else {
                channelId = channelHelper.getChannelId();
            }
        }

        // A separate call to generateRequestCode supplies the notification id, apart from the code
        // used for the content intent.
        NotificationBuilder builder = new NotificationBuilder(
                NotificationUtils.generateRequestCode(), channelId, message,
                createContentIntent(message, sourceContentIntent));
        builder.show(context, loadDefaultOptions(), new NotifyCallback(this));
    }

    void notify(int notificationId, Notification notification) {
        notificationManager.notify(notificationId, notification);
    }
}
