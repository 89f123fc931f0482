/*
 * Describes how push notifications look and sound: priority, icon, colours, light timing,
 * vibration pattern and sound. Instances come from a NotificationOptionsBuilder or from JSON.
 * toJson writes a form the JSON constructor reads back, so options can be stored as text and
 * restored to an equal object. Integer.MIN_VALUE marks an int field the JSON did not set.
 */
package com.pridalio.android.push.notification;

import android.content.Context;
import android.net.Uri;

import java.util.Arrays;

import com.pridalio.android.util.EqualityUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Options to display push notifications
 */
public class NotificationOptions {
    private int priority;
    private int smallIcon;
    private int color;
    private int lightColor;
    private int lightOnMs;
    private int lightOffMs;
    private long[] vibratePattern;
    private Uri sound;

    /**
     * Get default options.
     */
    public static NotificationOptions getDefault(Context context) {
        return new NotificationOptionsBuilder(context).build();
    }

    /**
     * Missing int keys become Integer.MIN_VALUE. A vibration entry that is not a number makes
     * getLong throw JSONException, which the constructor passes on.
     */
    public NotificationOptions(JSONObject jsonOptions) throws JSONException {
        priority = jsonOptions.optInt("priority", Integer.MIN_VALUE);
        smallIcon = jsonOptions.optInt("smallIcon", Integer.MIN_VALUE);
        color = jsonOptions.optInt("color", Integer.MIN_VALUE);
        lightColor = jsonOptions.optInt("lightColor", Integer.MIN_VALUE);
        lightOnMs = jsonOptions.optInt("lightOnMs", Integer.MIN_VALUE);
        lightOffMs = jsonOptions.optInt("lightOffMs", Integer.MIN_VALUE);

        // For example, {"vibratePattern":[0,250,250]} gives the long array {0, 250, 250}. A
        // missing key leaves the pattern null.
        JSONArray jsonVibratePattern = jsonOptions.optJSONArray("vibratePattern");
        if (jsonVibratePattern != null) {
            int length = jsonVibratePattern.length();
            vibratePattern = new long[length];
            for (int i = 0; i < length; i++) {
                vibratePattern[i] = jsonVibratePattern.getLong(i);
            }
        }

        // With a null fallback, a missing "sound" leaves the Uri null rather than parsing an empty
        // string.
        String jsonSound = jsonOptions.optString("sound", null);
        if (jsonSound != null) {
            sound = Uri.parse(jsonSound);
        }
    }

    NotificationOptions(NotificationOptionsBuilder builder) {
        this.priority = builder.priority;
        this.smallIcon = builder.smallIcon;
        this.color = builder.color;
        this.lightColor = builder.lightColor;
        this.lightOnMs = builder.lightOnMs;
        this.lightOffMs = builder.lightOffMs;
        // The builder's array is shared by reference, not copied.
        this.vibratePattern = builder.vibratePattern;
        this.sound = builder.sound;
    }

    public int getPriority() {
        return priority;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public int getColor() {
        return color;
    }

    public int getLightColor() {
        return lightColor;
    }

    public int getLightOnMs() {
        return lightOnMs;
    }

    public int getLightOffMs() {
        return lightOffMs;
    }

    public long[] getVibratePattern() {
        return vibratePattern;
    }

    public Uri getSound() {
        return sound;
    }

    public JSONObject toJson() throws JSONException {
        // Unset ints are written as Integer.MIN_VALUE, which the JSON constructor reads back
        // unchanged.
        JSONObject json = new JSONObject()
                .put("priority", priority)
                .put("smallIcon", smallIcon)
                .put("color", color)
                .put("lightColor", lightColor)
                .put("lightOnMs", lightOnMs)
                .put("lightOffMs", lightOffMs);

        if (vibratePattern != null)
        {
            // Arrays.toString gives text such as "[0, 250, 250]", which is valid JSON array syntax
            // and parses back into the same numbers.
            json.putOpt("vibratePattern", new JSONArray(Arrays.toString(vibratePattern)));
        }

        // A null pattern or sound is left out of the JSON, so reading it back leaves them null
        // again.
        if (sound != null)
        {
            json.putOpt("sound", sound.toString());
        }

        return json;
    }

    @Override
    public String toString() {
        return "ToastNotificationOptions{" +
                "mPriority=" + priority +
                ", mSmallIcon=" + smallIcon +
                ", mColor=" + color +
                ", mLightColor=" + lightColor +
                ", mLightOnMs=" + lightOnMs +
                ", mLightOffMs=" + lightOffMs +
                ", mVibratePattern=" + Arrays.toString(vibratePattern) +
                ", mSound=" + sound +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NotificationOptions)) return false;
        NotificationOptions that = (NotificationOptions) o;
        // Patterns are compared by content, so two options with separately built but equal arrays
        // are equal. Sounds are compared through EqualityUtils.equal.
        return priority == that.priority &&
               smallIcon == that.smallIcon &&
               color == that.color &&
               lightColor == that.lightColor &&
               lightOnMs == that.lightOnMs &&
               lightOffMs == that.lightOffMs &&
               (vibratePattern == null ? that.vibratePattern == null : Arrays.equals(vibratePattern, that.vibratePattern)) &&
               EqualityUtils.equal(sound, that.sound);
    }

    @Override
    public int hashCode() {
        // Combines the fields with a multiplier of 31 and hashes the pattern by content, which
        // keeps the hash consistent with equals.
        int result = priority;
        result = 31 * result + smallIcon;
        result = 31 * result + color;
        result = 31 * result + lightColor;
        result = 31 * result + lightOnMs;
        result = 31 * result + lightOffMs;
        result = 31 * result + (vibratePattern != null ? Arrays.hashCode(vibratePattern) : 0);
        result = 31 * result + (sound != null ? sound.hashCode() : 0);
        return result;
    }
}
