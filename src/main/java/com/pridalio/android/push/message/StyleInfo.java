/*
 * Wraps the "useHtmlStyle" flag of a JSON style object and parcels it as one int.
 */
package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * How a message's text is shown: "useHtmlStyle" true renders title and body as HTML.
 */
public class StyleInfo implements Parcelable {
    private final boolean htmlEnabled;

    private StyleInfo(boolean htmlEnabled) {
        this.htmlEnabled = htmlEnabled;
    }

    public static StyleInfo fromJson(JSONObject json) {
        // A null object gives null rather than a default style, so callers must tell "no style"
        // apart from a false flag; a missing key reads as false.
        return json == null ? null : new StyleInfo(json.optBoolean("useHtmlStyle", false));
    }

    public boolean isHtmlEnabled() {
        return htmlEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(htmlEnabled ? 1 : 0);
    }

    public static final Creator<StyleInfo> CREATOR = new Creator<StyleInfo>() {
        @Override
        public StyleInfo createFromParcel(Parcel in) {
            // Only 1 reads as true, matching the 1 or 0 that writeToParcel stores.
            return new StyleInfo(in.readInt() == 1);
        }

        @Override
        public StyleInfo[] newArray(int size) {
            return new StyleInfo[size];
        }
    };
}
