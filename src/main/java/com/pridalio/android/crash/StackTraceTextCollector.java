package com.pridalio.android.crash;

import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * The dump of a crash: the UTF-8 text of its stack trace.
 */
public class StackTraceTextCollector implements StackTraceCollector {

    @Override
    public byte[] collect(Throwable throwable) {
        return Log.getStackTraceString(throwable).getBytes(StandardCharsets.UTF_8);
    }
}
