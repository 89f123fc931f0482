/*
 * Holds one push analytics event (app key, service zone, push type, event type, receipt data and a
 * formatted timestamp) as immutable strings. It checks whether the event can be sent and renders
 * the request body. An event is built either from a builder or from six raw strings, and is
 * written to a Parcel for Android and through Java serialization for the on-disk queue. The
 * timestamp is fixed when the object is created, so an event that waits in the queue still reports
 * the time it was made.
 */
package com.pridalio.android.push.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.util.DateFormatter;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvent implements Parcelable, Serializable {

    /**
     * Fixed so that queued events written by Java serialization still read back; changing it makes
     * stored entries fail with InvalidClassException.
     */
    private static final long serialVersionUID = 5648141905575776964L;

    private static final String TAG = AnalyticsEvent.class.getSimpleName();

    private final String mAppKey;

    private final String mServiceZone;

    private final String mEventType;
    
    private final String mPushType;
    
    private final String mReceiptData;
    
    private final String mDate;

    AnalyticsEvent(AnalyticsEventBuilder builder) {
        this.mAppKey = builder.appKey;
        // The zone is kept as its string value, so every field is a String for parceling and
        // serialization.
        this.mServiceZone = builder.serviceZone != null ? builder.serviceZone.getValue() : null;
        this.mPushType = builder.pushType;
        this.mEventType = builder.eventType;
        this.mReceiptData = builder.receiptData;
        final Date date = (builder.date != null) ? builder.date : new Date();
        this.mDate = DateFormatter.format(date);
    }

    AnalyticsEvent(String appKey,
                   String serviceZone,
                   String pushType,
                   String eventType,
                   String receiptData,
                   String date) {
        this.mAppKey = appKey;
        this.mServiceZone = serviceZone;
        this.mPushType = pushType;
        this.mEventType = eventType;
        this.mReceiptData = receiptData;
        // A null or empty date string falls back to the current time, formatted the same way as on
        // the builder path.
        this.mDate = TextUtils.isEmpty(date) ? DateFormatter.format(new Date()) : date;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getServiceZone() {
        return mServiceZone;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, logging only that reason; a
     * missing app key is reported even if the event type is also wrong.
     */
    public boolean isValid() {
        if (mAppKey == null || mServiceZone == null) {
            PushLog.logError(TAG, "ToastPush has never been initialized.");
            return false;
        }

        if (!isValidEventType()) {
            PushLog.logError(TAG, "\"" + mEventType + "\" is an unknown event type.");
            return false;
        }

        if (!isFcmPushType()) {
            PushLog.logError(TAG, "Push type \"" + mPushType + "\" does not support analytics.");
            return false;
        }

        if (mReceiptData == null) {
            PushLog.logError(TAG, "Cannot find receipt data.");
            return false;
        }

        return true;
    }
    
    public boolean isValidEventType() {
        // The match is exact and case-sensitive, so "opened" fails.
        return mEventType != null && (mEventType.equals("OPENED") || mEventType.equals("RECEIVED"));
    }
    
    public boolean isFcmPushType() {
        return mPushType != null && mPushType.equals("FCM");
    }

    public String toJson() throws JSONException {
        return new JSONObject()
                .put("event", mEventType)
                .put("eventDateTime", mDate)
                .put("messageDeliveryReceiptData", new JSONObject(mReceiptData))
                .toString();
    }

    @Override
    public String toString() {
        return "AnalyticsEvent{" +
                "appKey='" + mAppKey + '\'' +
                ", serviceZone=" + mServiceZone +
                ", eventType='" + mEventType + '\'' +
                ", pushType='" + mPushType + '\'' +
                ", receiptData='" + mReceiptData + '\'' +
                ", date='" + mDate + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // The write order is app key, zone, push type, event type, receipt, date, which is the
        // parameter order of the six-string constructor; any reader must follow this same order.
        parcel.writeString(mAppKey);
        parcel.writeString(mServiceZone);
        parcel.writeString(mPushType);
        parcel.writeString(mEventType);
        parcel.writeString(mReceiptData);
        parcel.writeString(mDate);
    }
    
    public static final Parcelable.Creator<AnalyticsEvent> CREATOR = new AnalyticsEventCreator();

    @Override
    public int describeContents() {
        return 0;
    }

}
