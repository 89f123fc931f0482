/*
 * Wraps the url of the JSON "largeIcon" object and parcels it as a single string.
 */
package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The large icon of a rich message: an http(s) URL, an asset path or a drawable name.
 */
public class LargeIconInfo implements Parcelable {
    private final String url;

    private LargeIconInfo(String url) {
        this.url = url;
    }

    public static LargeIconInfo fromJson(JSONObject json) {
        // A null object gives null, but an object without "url" still gives an instance whose url
        // is null.
        return json == null ? null : new LargeIconInfo(json.optString("url", null));
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field; CREATOR reads it back with a single readString, and a null url comes
        // back as null.
        dest.writeString(url);
    }

    public static final Creator<LargeIconInfo> CREATOR = new Creator<LargeIconInfo>() {
        @Override
        public LargeIconInfo createFromParcel(Parcel in) {
            return new LargeIconInfo(in.readString());
        }

        @Override
        public LargeIconInfo[] newArray(int size) {
            return new LargeIconInfo[size];
        }
    };
}
