/*
 * One process-wide pool of two daemon threads named push-pool, created when the class loads.
 * submit queues a task and returns its Future; tasks beyond two wait in the pool's queue.
 */
package com.pridalio.android.push.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The shared pool the push library downloads images on.
 */
public final class ThreadPool {
    private static final ThreadPool instance = new ThreadPool();
    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "push-pool");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return instance;
    }

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }
}
