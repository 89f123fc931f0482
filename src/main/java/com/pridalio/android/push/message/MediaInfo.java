/*
 * Wraps the url and largeIconHidden flag of the JSON "media" object, and parcels both.
 */
package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The big picture of a rich message; "largeIconHidden" hides the large icon while it is expanded.
 */
public class MediaInfo implements Parcelable {
    private final String url;
    private final boolean largeIconHidden;

    private MediaInfo(String url, boolean largeIconHidden) {
        this.url = url;
        this.largeIconHidden = largeIconHidden;
    }

    public static MediaInfo fromJson(JSONObject json) {
        // A null object gives null. Inside an object, a missing url becomes null and a missing
        // flag becomes false.
        return json == null ? null : new MediaInfo(json.optString("url", null), json.optBoolean("largeIconHidden", false));
    }

    public String getUrl() {
        return url;
    }

    public boolean isLargeIconHidden() {
        return largeIconHidden;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // The boolean is written as 1 or 0 after the string. CREATOR reads in the same order and
        // treats only 1 as true.
        dest.writeInt(largeIconHidden ? 1 : 0);
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in.readString(), in.readInt() == 1);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
