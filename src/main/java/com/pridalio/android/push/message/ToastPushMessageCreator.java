/*
 * Parcel creator for ToastPushMessage that hands the whole Parcel to the message's own
 * constructor, which does the reading.
 */
package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

class ToastPushMessageCreator implements Parcelable.Creator<ToastPushMessage> {

    @Override
    public ToastPushMessage createFromParcel(Parcel in) {
        return new ToastPushMessage(in);
    }

    @Override
    public ToastPushMessage[] newArray(int size) {
        return new ToastPushMessage[size];
    }
}
