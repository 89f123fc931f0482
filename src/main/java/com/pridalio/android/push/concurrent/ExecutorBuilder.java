/*
 * Each build call makes a new single-thread executor whose one worker carries the given name and
 * is a daemon, so it does not keep the JVM alive.
 */
package com.pridalio.android.push.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A single background thread with the given name.
 */
public class ExecutorBuilder {
    private final String threadName;

    public ExecutorBuilder(String threadName) {
        this.threadName = threadName;
    }

    public ExecutorService build() {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, threadName);
            thread.setDaemon(true);
            return thread;
        });
    }
}
