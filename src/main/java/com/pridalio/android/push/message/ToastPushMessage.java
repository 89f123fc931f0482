/*
 * Represents one push message built from a title, a body and string extras, and carries it across
 * process boundaries as a Parcelable. The public constructor reads the remaining fields from the
 * extras map and parses optional style and rich message JSON. It can turn the title and body into
 * styled text, and it logs an event when no displayable content is left. The Parcel constructor
 * and writeToParcel must handle the same fields in the same order. toString renders most fields as
 * indented JSON.
 */
package com.pridalio.android.push.message;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.pridalio.android.push.log.PushLogger;
import com.pridalio.android.push.util.HttpErrorFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A data class for push message
 */
public class ToastPushMessage implements Parcelable {

    /**
     * Falls back to an empty string when the extras lack "messageId" or the parcel holds null.
     */
    private final String messageId;
    private final String pushType;
    private final Map<String, String> extras;

    private CharSequence title;
    private CharSequence body;
    private int badgeNumber;
    private boolean analyticsEnabled;
    private final String receiptData;
    private String sound;
    private String clickAction;
    private StyleInfo style;
    private RichMessage richMessage;

    public ToastPushMessage(Context context,
                            String pushType,
                            CharSequence title,
                            CharSequence body,
                            Map<String, String> extras) {
        this.pushType = pushType;
        this.extras = extras;
        this.messageId = extras.containsKey("messageId") ?
                extras.get("messageId") : "";
        // A missing key gives 0, and {"badge":"3"} gives 3. A value that is not a decimal integer
        // makes Integer.parseInt throw NumberFormatException out of the constructor.
        this.badgeNumber = extras.containsKey("badge") ?
                Integer.parseInt(extras.get("badge")) : 0;
        this.sound = extras.get("sound");
        this.clickAction = extras.get("clickAction");
        // parseBoolean returns true only for "true" in any letter case. A missing key or any other
        // text, such as "1", gives false.
        this.analyticsEnabled = Boolean.parseBoolean(extras.get("messageDeliveryReceipt"));
        this.receiptData = extras.get("messageDeliveryReceiptData");
        // Malformed style JSON is swallowed and leaves style null, which also turns HTML parsing
        // off below.
        if (extras.containsKey("style")) {
            try {
                JSONObject styleJson = new JSONObject(extras.get("style"));
                this.style = StyleInfo.fromJson(styleJson);
            } catch (JSONException ignored) {
            }
        }
        // Malformed rich message JSON is also swallowed and leaves richMessage null, which counts
        // as absent in the empty-message check.
        if (extras.containsKey("richMessage")) {
            try {
                JSONObject richMessageJson = new JSONObject(extras.get("richMessage"));
                this.richMessage = RichMessage.fromJson(richMessageJson);
            } catch (JSONException ignored) {
            }
        }

        // HTML is parsed only when a style was parsed and enables it. Title and body are first
        // reduced to plain strings, so any spans they carried are dropped in both cases.
        boolean parseHtml = style != null && style.isHtmlEnabled();
        if (title != null) {
            final String text = title.toString();
            this.title = parseHtml ? HtmlUtils.parseHtml(text) : text;
        }
        if (body != null) {
            final String text = body.toString();
            this.body = parseHtml ? HtmlUtils.parseHtml(text) : text;
        }

        // Only null counts as empty here: a title of "" is kept as a value and prevents the
        // report.
        if (this.title == null && this.body == null && richMessage == null) {
            reportEmptyMessage(context, extras);
        }
    }

    /**
     * A push type of message
     */
    public String getPushType() {
        return pushType;
    }

    /**
     * A title of push message
     */
    public CharSequence getTitle() {
        return title;
    }

    /**
     * A body of push message
     */
    public CharSequence getBody() {
        return body;
    }

    /**
     * A Number to display on the launcher icon of the application.
     */
    public int getBadgeNumber() {
        return badgeNumber;
    }

    /**
     * A sound to play when the device receives the message.
     */
    public String getSound() {
        return sound;
    }

    /**
     * The URL to open if user click on the notification.
     */
    public String getClickAction() {
        return clickAction;
    }

    /**
     * Get whether this push message is enabled to collect analytics
     */
    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    /**
     * Get receipt data to send for analytics
     */
    public String getReceiptData() {
        return receiptData;
    }

    /**
     * A rich message of push message
     */
    public RichMessage getRichMessage() {
        return richMessage;
    }

    /**
     * Copies every extra into a JSON object after passing each value through
     * HttpErrorFormatter.format, and skips entries whose put fails. The result is logged under
     * "receivedData" in a NOTIFICATION event.
     */
    private void reportEmptyMessage(Context context,
                                    Map<String, String> extras) {
        JSONObject where = new JSONObject();
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            try {
                Object value = HttpErrorFormatter.format(entry.getValue());
                where.put(entry.getKey(), value);
            } catch (JSONException ignored) {
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("receivedData", HttpErrorFormatter.format(where));
        PushLogger.logEvent(context, "NOTIFICATION", "Receive empty title, empty body, and empty rich message", map);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // Indented two spaces per level. If any put throws, the method falls back to Object's
            // default string.
            return json
                    .put("messageId", messageId)
                    .put("pushType", pushType)
                    .put("title", title)
                    .put("body", body)
                    .put("badgeNumber", badgeNumber)
                    .put("sound", sound)
                    .put("clickAction", clickAction)
                    .put("isAnalyticsEnabled", analyticsEnabled)
                    .put("receiptData", receiptData)
                    .put("richMessage", richMessage)
                    .put("extras", extras)
                    .toString(2);
        } catch (JSONException ignored) {
        }

        return super.toString();
    }

    public static final Creator<ToastPushMessage> CREATOR = new ToastPushMessageCreator();

    /**
     * Reads in exactly the order writeToParcel writes. A null message id becomes "" and a null
     * push type becomes "FCM".
     */
    protected ToastPushMessage(Parcel in) {
        String messageId = in.readString();
        this.messageId = messageId == null ? "" : messageId;

        String pushType = in.readString();
        this.pushType = pushType == null ? "FCM" : pushType;

        this.title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.body = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.badgeNumber = in.readInt();
        this.sound = in.readString();
        this.clickAction = in.readString();
        // The boolean travels as an int: 1 for true, 0 for false.
        this.analyticsEnabled = in.readInt() == 1;
        this.receiptData = in.readString();
        style = in.readParcelable(StyleInfo.class.getClassLoader());
        richMessage = in.readParcelable(RichMessage.class.getClassLoader());
        this.extras = new HashMap<>();
        // Extras are read into a new HashMap, so the rebuilt message always has a non-null map.
        in.readMap(extras, getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(pushType);
        // TextUtils.writeToParcel keeps title and body as CharSequences, matching
        // CHAR_SEQUENCE_CREATOR in the Parcel constructor.
        TextUtils.writeToParcel(title, dest, flags);
        TextUtils.writeToParcel(body, dest, flags);
        dest.writeInt(badgeNumber);
        dest.writeString(sound);
        dest.writeString(clickAction);
        dest.writeInt(analyticsEnabled ? 1 : 0);
        dest.writeString(receiptData);
        dest.writeParcelable(style, flags);
        dest.writeParcelable(richMessage, flags);
        dest.writeMap(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
