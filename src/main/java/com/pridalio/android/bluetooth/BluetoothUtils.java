package com.pridalio.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BluetoothUtils {

    /**
     * Returns the device's bluetooth enabled status.
     *
     * @return true if the bluetooth is enabled, false otherwise
     */
    public static boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on hardware without Bluetooth, so a missing adapter reads
        // as disabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Returns a set of currently paired devices.
     *
     * @return A set of paired devices, or null if there is no bluetooth adapter or if there are no paired devices
     */
    public static Set<BluetoothDeviceInfo> getPairedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        // No adapter and no bonded devices both give null, never an empty set, so callers must
        // check for null.
        if (devices == null || devices.isEmpty()) {
            return null;
        }
        Set<BluetoothDeviceInfo> deviceInfoSet = new HashSet<BluetoothDeviceInfo>();
        for (BluetoothDevice device : devices) {
            deviceInfoSet.add(new BluetoothDeviceInfo(device));
        }
        // Read-only view: changing the returned set throws UnsupportedOperationException.
        return Collections.unmodifiableSet(deviceInfoSet);
    }
}
