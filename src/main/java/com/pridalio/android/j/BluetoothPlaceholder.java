package com.pridalio.android.j;

/**
 * Declares no fields or methods and is visible only inside its package.
 */
class BluetoothPlaceholder {
}
