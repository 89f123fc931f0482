/*
 * Holds a message group's key and description, built from JSON by fromJson or rebuilt from a
 * Parcel. The Parcel constructor reads the two strings in the order writeToParcel writes them.
 * CREATOR delegates to GroupInfoCreator, which calls that constructor.
 */
package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pridalio.android.push.PushLog;

import org.json.JSONObject;

public class GroupInfo implements Parcelable {

    private static final String TAG = GroupInfo.class.getSimpleName();

    private String key;
    private String description;

    private GroupInfo(String key, String description) {
        this.key = key;
        this.description = description;
    }

    /**
     * Group key of message
     */
    public String getKey() {
        return key;
    }

    /**
     * Description of group
     */
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "GroupInfo{" +
                "key='" + key + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * Create group information from json object
     *
     * @param group json object
     * @return group information, or null if the object or its key is missing
     */
    public static GroupInfo fromJson(JSONObject group) {
        if (group == null) {
            return null;
        }

        // optString yields "" when "key" is absent, so that case fails the isEmpty check, and the
        // method logs and returns null.
        String key = group.optString("key");
        if (TextUtils.isEmpty(key)) {
            PushLog.logError(TAG, "group.key is invalid : " + key);
            return null;
        }

        // optString yields "" for a missing description, so a group such as {"key":"g1"} gets key
        // "g1" and an empty description.
        String description = group.optString("description");
        if (description == null) {
            description = "";
        }

        return new GroupInfo(key, description);
    }

    public static final Creator<GroupInfo> CREATOR = new GroupInfoCreator();

    /**
     * Field order must match writeToParcel: key first, then description.
     */
    protected GroupInfo(Parcel in) {
        key = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
