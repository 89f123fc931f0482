/*
 * Reads the app's manifest meta-data and turns the notification keys into default
 * NotificationOptions. The constructor loads the meta-data Bundle once; if the package lookup
 * fails the Bundle stays null and every getter returns its fallback. hasDefaultOptions only checks
 * for keys, while buildDefaultOptions decodes each value against its own unset marker:
 * Integer.MIN_VALUE for priority and colors, 0 for resource ids, -1 for light times and null for
 * arrays.
 */
package com.pridalio.android.push.notification;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.notification.image.NotificationUtils;
import com.pridalio.android.util.StringUtils;

class NotificationMetaData {
    private static final String TAG = NotificationMetaData.class.getSimpleName();

    private final Context context;

    private Bundle metaData;

    public static NotificationMetaData create(Context context) {
        return new NotificationMetaData(context);
    }

    private NotificationMetaData(Context context) {
        this.context = context.getApplicationContext();
        ApplicationInfo info;
        try {
            info = this.context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        metaData = info.metaData;
    }

    boolean hasDefaultOptions() {
        if (metaData == null) {
            return false;
        }

        // && binds tighter than ||, so this is true when any of the first five keys exists, or
        // when all three light keys exist together.
        return metaData.containsKey("com.pridalio.sdk.push.notification.default_priority") ||
                metaData.containsKey("com.pridalio.sdk.push.notification.default_small_icon") ||
                metaData.containsKey("com.pridalio.sdk.push.notification.default_background_color") ||
                metaData.containsKey("com.pridalio.sdk.push.notification.default_vibrate_pattern") ||
                metaData.containsKey("com.pridalio.sdk.push.notification.default_sound") ||
                (metaData.containsKey("com.pridalio.sdk.push.notification.default_light_on_ms")) &&
                        metaData.containsKey("com.pridalio.sdk.push.notification.default_light_off_ms") &&
                        metaData.containsKey("com.pridalio.sdk.push.notification.default_light_color");
    }

    NotificationOptions buildDefaultOptions() {
        if (metaData == null) {
            return null;
        }

        // Stays false unless some key gave a usable value, so a Bundle holding only unusable
        // entries yields null instead of empty options.
        boolean hasDefaultOptoins = false;
        NotificationOptionsBuilder builder = new NotificationOptionsBuilder(context);

        int priority = getInt("com.pridalio.sdk.push.notification.default_priority", Integer.MIN_VALUE);
        if (priority != Integer.MIN_VALUE) {
            builder.setPriority(priority);
            hasDefaultOptoins = true;
        }

        int smallIcon = getSmallIcon("com.pridalio.sdk.push.notification.default_small_icon");
        if (smallIcon > 0) {
            builder.setSmallIcon(smallIcon);
            hasDefaultOptoins = true;
        }

        int bgColor = getColor("com.pridalio.sdk.push.notification.default_background_color");
        if (bgColor != Integer.MIN_VALUE) {
            builder.setColor(bgColor);
            hasDefaultOptoins = true;
        }

        // Lights need both times at 0 or more plus a light color, so on 500 with off missing sets
        // nothing. bgColor is reused to hold the light color.
        int lightOnMs = getInt("com.pridalio.sdk.push.notification.default_light_on_ms", -1);
        int lightOffMs = getInt("com.pridalio.sdk.push.notification.default_light_off_ms", -1);
        if (lightOnMs > -1 && lightOffMs > -1) {
            bgColor = getColor("com.pridalio.sdk.push.notification.default_light_color");
            if (bgColor != Integer.MIN_VALUE) {
                builder.setLights(bgColor, lightOnMs, lightOffMs);
                hasDefaultOptoins = true;
            }
        }

        long[] vibratePattern = getVibratePattern("com.pridalio.sdk.push.notification.default_vibrate_pattern");
        if (vibratePattern != null) {
            builder.setVibratePattern(vibratePattern);
            hasDefaultOptoins = true;
        }

        int soundResId = getSoundResourceId("com.pridalio.sdk.push.notification.default_sound");
        if (soundResId > 0) {
            builder.setSound(soundResId);
            hasDefaultOptoins = true;
        }

        return hasDefaultOptoins ? builder.build() : null;
    }

    String getDefaultChannelName() {
        return getString("com.pridalio.sdk.push.notification.default_channel_name");
    }

    /**
     * Bundle.getInt returns defValue when the key is missing or holds a non-int value such as a
     * string.
     */
    private int getInt(String key, int defValue) {
        if (metaData == null) {
            return defValue;
        }
        return metaData.getInt(key, defValue);
    }

    private String getString(String key) {
        if (metaData == null) {
            return null;
        }
        return metaData.getString(key, null);
    }

    private int getColor(String key) {
        if (metaData == null) {
            return Integer.MIN_VALUE;
        }
        return metaData.getInt(key, Integer.MIN_VALUE);
    }

    private int getSmallIcon(String key) {
        if (metaData == null) {
            return 0;
        }
        return getInt(key, 0);
    }

    /**
     * The meta-data value is a resource name, resolved among the app's raw resources. The result
     * is 0 when the key is absent or empty.
     */
    private int getSoundResourceId(String key) {
        if (metaData == null) {
            return 0;
        }

        String soundKey = metaData.getString(key, null);
        if (StringUtils.isNullOrEmpty(soundKey)) {
            return 0;
        }

        return NotificationUtils.getResourceId(context, soundKey, "raw");
    }

    // accepts either an integer-array resource id or a comma separated list of durations
    private long[] getVibratePattern(String key) {
        if (metaData == null) {
            return null;
        }

        long[] vibratePattern = null;
        // A string value reads as 0 here, which sends it to the comma-separated branch.
        int resId = getInt(key, 0);
        if (resId > 0) {
            try {
                vibratePattern = toLongArray(context.getResources().getIntArray(resId));
            } catch (Resources.NotFoundException e) {
                // A missing array resource is logged, and the result stays null.
                PushLog.logError(TAG, "Failed to get array by resourceId", e);
            }
        } else {
            String patternString = getString(key);
            if (!StringUtils.isNullOrEmpty(patternString)) {
                // For example, "0, 200, 100" splits into three entries and becomes {0, 200, 100}
                // after trimming.
                vibratePattern = parseLongArray(patternString.split(","));
            }
        }

        return vibratePattern;
    }

    /**
     * Widens each int duration to long. Null or empty input gives null, which callers treat as no
     * pattern.
     */
    private long[] toLongArray(int[] original) {
        if (original == null || original.length == 0) {
            return null;
        }

        long[] array = new long[original.length];
        for (int i = 0; i < original.length; i++) {
            array[i] = original[i];
        }
        return array;
    }

    private long[] parseLongArray(String[] original) {
        if (original == null || original.length == 0) {
            return null;
        }

        long[] array = new long[original.length];
        for (int i = 0; i < original.length; i++) {
            // A non-numeric entry makes Long.valueOf throw NumberFormatException, which is not
            // caught in this class.
            array[i] = Long.valueOf(original[i].trim());
        }
        return array;
    }
}
