/*
 * One-method contract that takes a finished CrashReport to send.
 */
package com.pridalio.android.crash;

public interface CrashSender {
    void send(CrashReport report);
}
