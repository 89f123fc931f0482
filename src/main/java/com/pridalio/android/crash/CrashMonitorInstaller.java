/*
 * One-method contract; start is called to set the implementation running.
 */
package com.pridalio.android.crash;

public interface CrashMonitorInstaller {
    void start();
}
