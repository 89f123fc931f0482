/*
 * Assembles an Android notification from a push message and hands it to a NotificationSink. show
 * builds the base notification from NotificationOptions, then adds big text, badge and sound, and
 * for rich messages also a group summary and action buttons. A message with no large icon and no
 * media info is delivered at once on the calling thread. Otherwise the builder and sink go to a
 * BigImageTask on a shared static executor, together with this instance, whose package-visible
 * loadLargeIcon and applyBigPicture fetch the images and attach them.
 */
package com.pridalio.android.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Action;
import androidx.core.app.NotificationCompat.BigPictureStyle;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat.Builder;
import androidx.core.app.NotificationCompat.InboxStyle;
import androidx.core.app.NotificationManagerCompat;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.concurrent.ExecutorBuilder;
import com.pridalio.android.push.message.ButtonInfo;
import com.pridalio.android.push.message.GroupInfo;
import com.pridalio.android.push.message.LargeIconInfo;
import com.pridalio.android.push.message.MediaInfo;
import com.pridalio.android.push.message.RichMessage;
import com.pridalio.android.push.message.ToastPushMessage;
import com.pridalio.android.push.notification.action.ActionButtonBuilder;
import com.pridalio.android.push.notification.image.BitmapUtils;
import com.pridalio.android.push.notification.image.ImageLoader;
import com.pridalio.android.push.notification.image.NotificationUtils;
import com.pridalio.android.util.StringUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;

class NotificationBuilder {
    /**
     * Shared by all instances, so image work for every message runs on this one executor.
     */
    private final static ExecutorService EXECUTOR = new ExecutorBuilder("push-notification").build();

    private static final String TAG = NotificationBuilder.class.getSimpleName();

    /**
     * Package-visible, and used both as the id passed to sink.deliver and as the id given to the
     * action buttons, so the buttons refer to the notification that is actually posted.
     */
    final int notificationId;
    private final String channelId;
    private final ToastPushMessage message;
    private final PendingIntent contentIntent;

    NotificationBuilder(int notificationId, String channelId, ToastPushMessage message, PendingIntent contentIntent) {
        this.notificationId = notificationId;
        this.channelId = channelId;
        this.message = message;
        this.contentIntent = contentIntent;
    }

    void show(Context context, NotificationOptions options, NotificationSink sink) {
        Builder builder = createBuilder(context, channelId, options)
                .setContentTitle(message.getTitle())
                .setContentText(message.getBody())
                .setContentIntent(contentIntent);

        // Order matters: this sets a BigTextStyle first, and applyBigPicture later replaces it
        // through setStyle when a media image loads, so expandable text appears only when no
        // picture is attached.
        applyBigText(message.getBody(), builder);
        applyBadgeIconType(message.getBadgeNumber(), 0, builder);
        // Applied after createBuilder, so a sound named by the message takes precedence over the
        // sound from the options.
        applySound(context, message.getSound(), builder);

        RichMessage richMessage = message.getRichMessage();
        // Plain messages stop here and are delivered synchronously on the calling thread.
        if (richMessage == null) {
            sink.deliver(notificationId, builder.build());
            return;
        }

        GroupInfo groupInfo = richMessage.getGroupInfo();
        // On API 24 and above this also posts the group summary right away, before this child
        // notification is delivered.
        applyGroup(context, channelId, groupInfo, builder);

        addActions(context, richMessage.getButtons(), builder);

        LargeIconInfo largeIconInfo = richMessage.getLargeIcon();
        MediaInfo mediaInfo = richMessage.getMedia();
        // Image loading is deferred whenever either info object is present. Empty URLs inside them
        // are checked later by the loading methods, which then skip that image.
        if (largeIconInfo == null && mediaInfo == null) {
            sink.deliver(notificationId, builder.build());
            return;
        }

        // images are loaded in the background before the notification is delivered
        EXECUTOR.execute(new BigImageTask(
                this, context, largeIconInfo, builder, mediaInfo, sink));
    }

    /**
     * Null options fall back to NotificationOptions.getDefault. Color treats Integer.MIN_VALUE as
     * unset. Lights, vibration and sound each add their system default flag only when no explicit
     * value exists. For example, options with a light color but no vibrate pattern or sound give
     * defaults = DEFAULT_VIBRATE | DEFAULT_SOUND.
     */
    private static Builder createBuilder(Context context, String channelId, NotificationOptions options) {
        if (options == null) {
            options = NotificationOptions.getDefault(context);
        }

        Builder builder = new Builder(context, channelId)
                .setSmallIcon(options.getSmallIcon())
                .setPriority(options.getPriority())
                .setAutoCancel(true)    // Notification 클릭 후 즉시 제거
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)   // Lock Screen 에서 노출
                .setWhen(System.currentTimeMillis());

        int defaults = 0;
        int color = options.getColor();
        if (color != Integer.MIN_VALUE) {
            builder.setColorized(true).setColor(color);
        }

        int lightColor = options.getLightColor();
        if (lightColor != Integer.MIN_VALUE) {
            builder.setLights(lightColor, options.getLightOnMs(), options.getLightOffMs());
        } else {
            defaults |= NotificationCompat.DEFAULT_LIGHTS;
        }

        long[] vibratePattern = options.getVibratePattern();
        if (vibratePattern != null) {
            builder.setVibrate(vibratePattern);
        } else {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }

        Uri sound = options.getSound();
        if (sound != null) {
            builder.setSound(sound);
        } else {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        }

        // apply the system defaults for every option that was not set explicitly
        builder.setDefaults(defaults);

        return builder;
    }

    /**
     * Does nothing without a non-empty group key or below API 24. The summary is built with
     * default options, titled with the app name, and posted directly through
     * NotificationManagerCompat rather than through the sink.
     */
    private static void applyGroup(Context context, String channelId, GroupInfo groupInfo, Builder builder) {
        if (groupInfo == null || StringUtils.isNullOrEmpty(groupInfo.getKey())) {
            return;
        }

        if (Build.VERSION.SDK_INT < 24) {
            return;
        }

        String groupKey = groupInfo.getKey();
        String description = groupInfo.getDescription();
        // The mask clears the top four bits, so the summary id is non-negative and identical for
        // every message with this key, letting a new summary replace the old one. For example, a
        // hash of -1 gives 0x0fffffff (268435455).
        int groupNotificationId = groupKey.hashCode() & 0x0fffffff;

        String appName = NotificationUtils.getAppName(context);
        Notification summary = createBuilder(context, channelId, null)
                .setContentTitle(appName)
                .setContentText(groupInfo.getDescription())
                .setStyle(new InboxStyle().setBigContentTitle(appName)
                        .setSummaryText(description))
                .setGroupSummary(true)
                .setGroup(groupKey)
                .build();

        NotificationManagerCompat.from(context).notify(groupNotificationId, summary);

        builder.setGroup(groupKey);
    }

    /**
     * Null or empty lists add nothing. Otherwise ActionButtonBuilder gets this notification's id,
     * channel and message, and each Action it returns is added in order.
     */
    private void addActions(Context context, List<ButtonInfo> actions, Builder builder) {
        if (actions == null || actions.size() == 0) {
            return;
        }

        ActionButtonBuilder buttonBuilder = new ActionButtonBuilder(actions);
        for (Action action : buttonBuilder.createActions(context, notificationId, channelId, message)) {
            builder.addAction(action);
        }
    }

    private static void applySound(Context context, String soundName, Builder builder) {
        if (StringUtils.isNullOrEmpty(soundName)) {
            return;
        }

        int resId = NotificationUtils.getResourceId(context, soundName, "raw");
        if (resId > 0) {
            Uri uri = new Uri.Builder()
                    .scheme("android.resource")
                    .authority(context.getPackageName())
                    .appendPath(String.valueOf(resId))
                    .build();
            builder.setSound(uri, 5);
        }
    }

    /**
     * Returns null without touching the builder when no URL is given. If loading or conversion
     * throws, the error is logged and setLargeIcon(null) is still called, so the result is null in
     * both the failure case and the empty case.
     */
    Bitmap loadLargeIcon(Context context, LargeIconInfo largeIconInfo, Builder builder) {
        if (largeIconInfo == null || StringUtils.isNullOrEmpty(largeIconInfo.getUrl())) {
            return null;
        }

        Bitmap largeIcon = null;
        ImageLoader imageLoader = new ImageLoader(largeIconInfo.getUrl());
        try {
            Bitmap bitmap = imageLoader.load(context).get();
            largeIcon = BitmapUtils.toLargeIcon(context, bitmap);
        } catch (Exception e) {
            PushLog.logError(TAG, "failed to load large icon image", e);
        }

        builder.setLargeIcon(largeIcon);

        return largeIcon;
    }

    /**
     * largeIcon may be null, and then one is derived from the media bitmap itself, so a media-only
     * message still gets a large icon. A null media bitmap leaves the builder unchanged. Any
     * exception is logged without rethrowing, which keeps whatever style was set before.
     */
    void applyBigPicture(Context context, MediaInfo mediaInfo, Bitmap largeIcon, Builder builder) {
        if (mediaInfo == null || StringUtils.isNullOrEmpty(mediaInfo.getUrl())) {
            return;
        }

        ImageLoader imageLoader = new ImageLoader(mediaInfo.getUrl());
        try {
            Bitmap bitmap = imageLoader.load(context).get();
            if (bitmap == null) {
                return;
            }

            if (largeIcon == null) {
                largeIcon = BitmapUtils.toLargeIcon(context, bitmap);
                builder.setLargeIcon(largeIcon);
            }

            BigPictureStyle style = new BigPictureStyle();
            style.bigPicture(bitmap);

            // Hiding clears only the icon in the expanded picture view; the collapsed large icon
            // set above stays.
            if (mediaInfo.isLargeIconHidden()) {
                style.bigLargeIcon((Bitmap) null);
            } else {
                style.bigLargeIcon(largeIcon);
            }

            builder.setStyle(style);

        } catch (Exception e) {
            PushLog.logError(TAG, "failed to load media image", e);
        }
    }

    /**
     * A null body leaves the style unset; any other body gets a BigTextStyle so long text can
     * expand.
     */
    private void applyBigText(CharSequence body, Builder builder) {
        if (body == null) {
            return;
        }

        BigTextStyle style = new BigTextStyle();
        style.bigText(body);

        builder.setStyle(style);
    }

    /**
     * show passes 0, which is NotificationCompat.BADGE_ICON_NONE. A badge count above 0 is set as
     * the notification's number.
     */
    private void applyBadgeIconType(int num, int badgeIconType, Builder builder) {
        builder.setBadgeIconType(badgeIconType);
        if (num > 0) {
            builder.setNumber(num);
        }
    }
}
