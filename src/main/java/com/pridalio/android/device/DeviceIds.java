package com.pridalio.android.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class DeviceIds {

    private DeviceIds() {
    }

    /**
     * The seed of the SDK's device id: the device's ANDROID_ID, null where it has none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
