/*
 * Builds the rich part of a push message from JSON by passing each section to its own fromJson,
 * and parcels it by nesting those parts.
 */
package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rich part of a message: "group", "buttons", "largeIcon" and "media".
 */
public class RichMessage implements Parcelable {
    private final GroupInfo groupInfo;
    private final List<ButtonInfo> buttons;
    private final LargeIconInfo largeIcon;
    private final MediaInfo media;

    private RichMessage(GroupInfo groupInfo, List<ButtonInfo> buttons, LargeIconInfo largeIcon, MediaInfo media) {
        this.groupInfo = groupInfo;
        this.buttons = buttons;
        this.largeIcon = largeIcon;
        this.media = media;
    }

    public static RichMessage fromJson(JSONObject json) {
        // buttons is never null: it stays empty when the array is missing.
        List<ButtonInfo> buttons = new ArrayList<>();
        JSONArray array = json.optJSONArray("buttons");
        // Entries that are not objects, or that ButtonInfo.fromJson rejects, are skipped, so
        // positions shift; an array of [valid, "x", valid] yields two buttons.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject button = array.optJSONObject(i);
            ButtonInfo info = button == null ? null : ButtonInfo.fromJson(button);
            if (info != null) {
                buttons.add(info);
            }
        }
        // A missing section passes null to its fromJson; LargeIconInfo and MediaInfo return null
        // in that case.
        return new RichMessage(GroupInfo.fromJson(json.optJSONObject("group")), buttons,
                LargeIconInfo.fromJson(json.optJSONObject("largeIcon")), MediaInfo.fromJson(json.optJSONObject("media")));
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public List<ButtonInfo> getButtons() {
        return buttons;
    }

    public LargeIconInfo getLargeIcon() {
        return largeIcon;
    }

    public MediaInfo getMedia() {
        return media;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parts are written as group, buttons, large icon, media, and CREATOR reads them in
        // that order. writeParcelable records each class name, so null parts come back as null.
        dest.writeParcelable(groupInfo, flags);
        dest.writeTypedList(buttons);
        dest.writeParcelable(largeIcon, flags);
        dest.writeParcelable(media, flags);
    }

    public static final Creator<RichMessage> CREATOR = new Creator<RichMessage>() {
        @Override
        public RichMessage createFromParcel(Parcel in) {
            // Each read passes the part class's own loader so that class can be found when
            // unparcelling.
            GroupInfo group = in.readParcelable(GroupInfo.class.getClassLoader());
            List<ButtonInfo> buttons = in.createTypedArrayList(ButtonInfo.CREATOR);
            LargeIconInfo largeIcon = in.readParcelable(LargeIconInfo.class.getClassLoader());
            MediaInfo media = in.readParcelable(MediaInfo.class.getClassLoader());
            return new RichMessage(group, buttons, largeIcon, media);
        }

        @Override
        public RichMessage[] newArray(int size) {
            return new RichMessage[size];
        }
    };
}
