/*
 * Single-method callback handed the Throwable that went uncaught.
 */
package com.pridalio.android.crash;

public interface UncaughtCallback {
    void onUncaught(Throwable throwable);
}
