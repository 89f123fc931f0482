/*
 * Holds one ToastCore, created when this class is first initialized.
 */
package com.pridalio.android;

final class ToastCoreHolder {
    static final ToastCore INSTANCE = new ToastCore();

    private ToastCoreHolder() {
    }
}
