/*
 * Rebuilds GroupInfo objects from a Parcel through GroupInfo's protected Parcel constructor, and
 * sizes arrays of them for Parcelable.
 */
package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupInfoCreator implements Parcelable.Creator<GroupInfo> {

    @Override
    public GroupInfo createFromParcel(Parcel source) {
        return new GroupInfo(source);
    }

    @Override
    public GroupInfo[] newArray(int size) {
        return new GroupInfo[size];
    }
}
