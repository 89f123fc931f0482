/*
 * Rebuilds an AnalyticsEvent from a Parcel by reading six strings in a row; their order must match
 * the order in which the event's fields were written.
 */
package com.pridalio.android.push.analytics;

import android.os.Parcel;
import android.os.Parcelable;

class AnalyticsEventCreator implements Parcelable.Creator<AnalyticsEvent> {

    @Override
    public AnalyticsEvent createFromParcel(Parcel in) {
        return new AnalyticsEvent(in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    @Override
    public AnalyticsEvent[] newArray(int size) {
        return new AnalyticsEvent[size];
    }
}
