/*
 * Gathers notification settings with defaults: high priority, the context's default small icon,
 * and unset colours, lights, vibration and sound. build hands the builder to NotificationOptions.
 */
package com.pridalio.android.push.notification;

import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.pridalio.android.push.notification.image.NotificationUtils;

/**
 * Notification options; a colour of Integer.MIN_VALUE, a null pattern or a null sound means the
 * platform's default.
 */
class NotificationOptionsBuilder {
    private final Context context;
    int priority = NotificationCompat.PRIORITY_HIGH;
    int smallIcon;
    /**
     * Integer.MIN_VALUE marks both colours as unset, so that exact value can't be chosen as a real
     * colour.
     */
    int color = Integer.MIN_VALUE;
    int lightColor = Integer.MIN_VALUE;
    /**
     * Light timings stay 0 until setLights is called, which sets the colour and both timings
     * together.
     */
    int lightOnMs;
    int lightOffMs;
    long[] vibratePattern;
    Uri sound;

    NotificationOptionsBuilder(Context context) {
        this.context = context;
        // The default small icon is looked up once, here, and is kept unless setSmallIcon replaces
        // it.
        this.smallIcon = NotificationUtils.getDefaultSmallIcon(context);
    }

    NotificationOptionsBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    NotificationOptionsBuilder setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    NotificationOptionsBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    NotificationOptionsBuilder setLights(int color, int onMs, int offMs) {
        this.lightColor = color;
        this.lightOnMs = onMs;
        this.lightOffMs = offMs;
        return this;
    }

    NotificationOptionsBuilder setVibratePattern(long[] vibratePattern) {
        this.vibratePattern = vibratePattern;
        return this;
    }

    /**
     * A raw resource of the app.
     */
    NotificationOptionsBuilder setSound(int rawResId) {
        this.sound = new Uri.Builder().scheme("android.resource").authority(context.getPackageName())
                .appendPath(String.valueOf(rawResId)).build();
        return this;
    }

    NotificationOptions build() {
        return new NotificationOptions(this);
    }
}
