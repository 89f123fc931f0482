/*
 * Parses one button from JSON and rejects it when its type or name is unusable. It crosses process
 * boundaries as a Parcel of four strings.
 */
package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One action button of a rich message: its type, label, link (OPEN_URL) and hint (REPLY).
 */
public class ButtonInfo implements Parcelable {

    public enum ButtonType {
        OPEN_APP, OPEN_URL, REPLY, DISMISS
    }

    private final ButtonType buttonType;
    private final String name;
    private final String link;
    private final String hint;

    private ButtonInfo(ButtonType buttonType, String name, String link, String hint) {
        this.buttonType = buttonType;
        this.name = name;
        this.link = link;
        this.hint = hint;
    }

    /**
     * Null for a button without a known "buttonType" or a "name".
     */
    public static ButtonInfo fromJson(JSONObject json) {
        ButtonType type;
        try {
            // optString returns an empty string for a missing key and valueOf then throws, so an
            // absent, unknown or wrong-case type all return null; "open_url", for example, fails
            // because matching is case-sensitive.
            type = ButtonType.valueOf(json.optString("buttonType"));
        } catch (IllegalArgumentException e) {
            return null;
        }
        String name = json.optString("name");
        if (name.isEmpty()) {
            return null;
        }
        // When absent, link and hint default to null rather than to an empty string, so callers
        // can test for null.
        return new ButtonInfo(type, name, json.optString("link", null), json.optString("hint", null));
    }

    public ButtonType getButtonType() {
        return buttonType;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public CharSequence getHint() {
        return hint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the order type, name, link, hint, which is the order CREATOR
        // reads them back. The type is stored by its name, and link or hint may be null.
        dest.writeString(buttonType.name());
        dest.writeString(name);
        dest.writeString(link);
        dest.writeString(hint);
    }

    public static final Creator<ButtonInfo> CREATOR = new Creator<ButtonInfo>() {
        @Override
        public ButtonInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads happen in the same order
            // as the writes.
            return new ButtonInfo(ButtonType.valueOf(in.readString()), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ButtonInfo[] newArray(int size) {
            return new ButtonInfo[size];
        }
    };
}
