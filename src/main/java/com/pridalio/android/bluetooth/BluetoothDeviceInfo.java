package com.pridalio.android.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

/**
 * Bluetooth Device information holder.
 */
public class BluetoothDeviceInfo {

    /**
     * Kept as a reference, so every getter reads the device's current values rather than a
     * snapshot.
     */
    private final BluetoothDevice device;

    /**
     * Constructor.
     *
     * @param device a bluetooth device
     */
    BluetoothDeviceInfo(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Return the Bluetooth class of the device as 2nd level define.
     */
    public int getDeviceClass() {
        return device.getBluetoothClass().getDeviceClass();
    }

    /**
     * Return the major Bluetooth class of the device as 1st level define.
     */
    public int getMajorDeviceClass() {
        return device.getBluetoothClass().getMajorDeviceClass();
    }

    public String getName() {
        return device.getName();
    }

    /**
     * Return the type of Remote Device.
     *
     * @return BluetoothDevice.DEVICE_TYPE_CLASSIC, BluetoothDevice.DEVICE_TYPE_LE,
     * BluetoothDevice.DEVICE_TYPE_DUAL
     */
    public int getType() {
        // BluetoothDevice.getType exists only from API 18, so older releases get
        // DEVICE_TYPE_UNKNOWN without calling it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return BluetoothDevice.DEVICE_TYPE_UNKNOWN;
        }
        return device.getType();
    }

    public int getBondState() {
        return device.getBondState();
    }
}
