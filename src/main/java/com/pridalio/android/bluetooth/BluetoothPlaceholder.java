/*
 * Declares an empty package-private class with no members.
 */
package com.pridalio.android.bluetooth;

class BluetoothPlaceholder {
}
