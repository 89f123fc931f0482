/*
 * Contract that turns a Throwable into bytes; one implementation gives its stack-trace text.
 */
package com.pridalio.android.crash;

public interface StackTraceCollector {
    byte[] collect(Throwable throwable);
}
