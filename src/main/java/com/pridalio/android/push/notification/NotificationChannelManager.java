/*
 * Keeps one default notification channel. Its id and name persist in NotificationPreferences, and
 * its settings follow the stored or default NotificationOptions. getChannel creates the channel
 * when it is absent, replaces it under a new id when its importance, light colour, vibration or
 * sound no longer match, and only renames it when just the name differs. The alias
 * "toast-default-channel" stands for the stored id in lookups and is refused for creation and
 * deletion. Each call into the system service first checks that a NotificationManager was
 * obtained, and logs and backs off if not.
 */
package com.pridalio.android.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;

import java.util.Arrays;
import java.util.UUID;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.notification.image.NotificationUtils;
import com.pridalio.android.util.EqualityUtils;
import com.pridalio.android.util.StringUtils;

/**
 * Manage notification channel
 */
class NotificationChannelManager {

    private final static String TAG = "NotificationChannelManager";

    /**
     * Created lazily on the first call to getInstance and then reused, so later calls ignore their
     * context argument.
     */
    private static NotificationChannelManager sInstance;

    private final NotificationManager notificationManager;
    private final Context context;
    private final NotificationPreferences preferences;

    static NotificationChannelManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationChannelManager(context);
        }
        return sInstance;
    }

    private NotificationChannelManager(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = NotificationPreferences.getInstance(this.context);

        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            PushLog.logError(TAG, TAG + " is not a supported system service.");
        }

        // A channel name from the app's metadata overwrites any stored name when the singleton is
        // built, so it takes precedence over the app-name fallback in getChannelName.
        NotificationMetaData metaData = NotificationMetaData.create(this.context);
        final String defaultChannelName = metaData.getDefaultChannelName();
        if (defaultChannelName != null) {
            setChannelName(defaultChannelName);
        }
    }

    /**
     * Returns the persisted id, creating and saving one the first time. Ids look like "TOAST-"
     * followed by a random UUID and stay the same across runs until getChannel replaces them.
     */
    String getChannelId() {
        String channelId = preferences.getDefaultChannelId();
        if (channelId == null) {
            channelId = "TOAST-" + UUID.randomUUID().toString();
            preferences.setDefaultChannelId(channelId);
        }
        return channelId;
    }

    /**
     * Falls back to the app name and saves it, so later calls return that same name even if the
     * app name changes.
     */
    private String getChannelName() {
        String channelName = preferences.getDefaultChannelName();
        if (channelName == null) {
            channelName = NotificationUtils.getAppName(context);
            preferences.setDefaultChannelName(channelName);
        }
        return channelName;
    }

    void setChannelName(String channelName) {
        preferences.setDefaultChannelName(channelName);
    }

    /**
     * Returns the default {@link NotificationChannel}. When the existing channel no longer
     * matches the options, it is deleted and recreated under a new channel id.
     */
    NotificationChannel getChannel() {
        final String channelId = getChannelId();
        final String channelName = getChannelName();
        // Options saved in preferences take precedence. Otherwise the defaults from
        // NotificationOptions.getDefault are used both for the comparison and for any new channel.
        NotificationOptions options = preferences.getDefaultOptions();
        if (options == null) {
            options = NotificationOptions.getDefault(context);
        }

        NotificationChannel channel = findChannel(channelId);
        if (channel == null) {
            channel = createChannel(channelId, channelName, options);
        } else if (isChannelOutdated(channel, options)) {
            deleteChannel(channelId);

            String newChannelId = "TOAST-" + UUID.randomUUID().toString();
            preferences.setDefaultChannelId(newChannelId);
            channel = createChannel(newChannelId, channelName, options);
        } else if (channel.getName() == null || !channelName.equals(channel.getName().toString())) {
            channel.setName(channelName);
            registerChannel(channel);
        }

        // Without a NotificationManager, findChannel returns null and registerChannel declines, so
        // the returned channel is built but not registered.
        return channel;
    }

    // Returns true when the channel settings differ from the options.
    private boolean isChannelOutdated(NotificationChannel channel,
                                      NotificationOptions options) {
        // Priority is compared after mapping through NotificationUtils.mapResultCode, the same
        // mapping createChannel uses for importance.
        if (channel.getImportance() != NotificationUtils.mapResultCode(options.getPriority())) {
            return true;
        }

        // Light colour and sound count only where the options set them, as in createChannel.
        if (options.getLightColor() != Integer.MIN_VALUE && channel.getLightColor() != options.getLightColor()) {
            return true;
        }

        // Unlike light colour and sound, the pattern is compared even when the options leave it
        // null. Two nulls match, but a channel that has a pattern counts as outdated against null
        // options.
        if (!Arrays.equals(channel.getVibrationPattern(), options.getVibratePattern())) {
            return true;
        }

        if (options.getSound() != null && !EqualityUtils.equal(channel.getSound(), options.getSound())) {
            return true;
        }

        return false;
    }

    private NotificationChannel createChannel(String channelId,
                                              String channelName,
                                              NotificationOptions options) {
        if (options == null) {
            options = NotificationOptions.getDefault(context);
        }

        NotificationChannel channel = new NotificationChannel(
                channelId, channelName, NotificationUtils.mapResultCode(options.getPriority()));

        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        if (channel.canShowBadge()) {
            channel.setShowBadge(true);
        }

        // Integer.MIN_VALUE marks an unset colour, in which case the channel keeps its own
        // default.
        int lightColor = options.getLightColor();
        if (lightColor != Integer.MIN_VALUE) {
            channel.setLightColor(lightColor);
        }

        long[] vibrationPattern = options.getVibratePattern();
        if (vibrationPattern != null) {
            channel.setVibrationPattern(vibrationPattern);
        }

        Uri sound = options.getSound();
        if (sound != null) {
            channel.setSound(sound, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
        }

        registerChannel(channel);
        return channel;
    }

    NotificationChannel findChannel(String channelId) {
        if (notificationManager == null) {
            PushLog.logError(TAG, TAG + " is not a supported system service.");
            return null;
        }

        // Maps the alias to the real stored id, creating that id if none exists yet.
        if (channelId.equals("toast-default-channel")) {
            channelId = getChannelId();
        }

        return notificationManager.getNotificationChannel(channelId);
    }

    private boolean registerChannel(NotificationChannel channel) {
        if (notificationManager == null) {
            PushLog.logError(TAG, TAG + " is not a supported system service.");
            return false;
        }

        final String channelId = channel.getId();
        // The system's default channel id and the alias are both reserved, so no channel is
        // created under either.
        if (channelId.equals(NotificationChannel.DEFAULT_CHANNEL_ID) ||
            channelId.equals("toast-default-channel")) {
            PushLog.logError(TAG, "Can not create channel with default channel id.");
            return false;
        }

        NotificationChannel existing = findChannel(channelId);
        // An existing channel with different settings only triggers a debug log, and the call
        // below still goes ahead.
        if (existing != null && !EqualityUtils.equal(channel, existing)) {
            PushLog.logDebug(TAG, "\"" + channelId + "\" channel already exists. " +
                                  "Some properties may not be changed. " +
                                  "e.g. sound, vibrate pattern, light color, ...");
        }
        notificationManager.createNotificationChannel(channel);
        PushLog.logInfo(TAG, "\"" + channelId + "\" channel has been created.");

        return true;
    }

    private void deleteChannel(String channelId) {
        if (notificationManager == null) {
            PushLog.logError(TAG, TAG + " is not a supported system service.");
            return;
        }

        if (StringUtils.isNullOrEmpty(channelId) ||
            channelId.equals(NotificationChannel.DEFAULT_CHANNEL_ID) ||
            channelId.equals("toast-default-channel")) {
            return;
        }

        notificationManager.deleteNotificationChannel(channelId);
        PushLog.logInfo(TAG, "\"" + channelId + "\" channel has been deleted.");
    }
}
