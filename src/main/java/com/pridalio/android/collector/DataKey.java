package com.pridalio.android.collector;

/**
 * The optional features of an upload, by the names the policies use.
 */
public enum DataKey {
    APP_DETAIL("appDetail"),
    MAC_ADDRESS("macAddress"),
    BLUETOOTH_LIST("bluetoothList");

    private final String featureName;

    DataKey(String featureName) {
        this.featureName = featureName;
    }

    public String getFeatureName() {
        return featureName;
    }
}
