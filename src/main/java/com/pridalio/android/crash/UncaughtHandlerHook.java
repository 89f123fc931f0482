/*
 * Contract for installing an UncaughtCallback as the delegate for uncaught throwables.
 */
package com.pridalio.android.crash;

public interface UncaughtHandlerHook {
    void install(UncaughtCallback delegate);
}
