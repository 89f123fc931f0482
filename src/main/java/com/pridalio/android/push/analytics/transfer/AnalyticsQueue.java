/*
 * Keeps one process-wide queue of analytics events stored in a file, adds events on a background
 * executor and runs a sender thread while the network is up. A network listener starts the worker
 * on connect and stops it on disconnect. startWorker and stopWorker share the instance lock, so at
 * most one worker is active.
 */
package com.pridalio.android.push.analytics.transfer;

import android.content.Context;

import com.pridalio.android.network.NetworkMonitor;
import com.pridalio.android.push.analytics.AnalyticsEvent;
import com.pridalio.android.push.analytics.queue.FileQueue;
import com.pridalio.android.push.analytics.queue.ObjectQueue;
import com.pridalio.android.push.concurrent.ExecutorBuilder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public class AnalyticsQueue {
    
    static final String TAG = AnalyticsQueue.class.getSimpleName();
    
    private static AnalyticsQueue instance;
    
    private final Executor executor = new ExecutorBuilder("push-analytics").build();
    
    private QueueWorker worker;
    
    final ObjectQueue<AnalyticsEvent> queue;
    
    public static synchronized AnalyticsQueue getInstance(Context context) throws IOException {
        // If the constructor throws, instance stays null and the next call tries again.
        if (instance == null) {
            instance = new AnalyticsQueue(context);
        }
        return instance;
    }
    
    /**
     * Create queue instance and start event sender worker while the network is connected.
     *
     * @param context context.
     * @throws IOException if queue file cannot be created.
     */
    private AnalyticsQueue(Context context) throws IOException {
        File file = new File(context.getFilesDir(), "toast/push/analytics-queue");
        FileQueue fileQueue = new FileQueue(file, 20480, true);
        this.queue = new ObjectQueue<>(fileQueue, new EventSerializer());
        
        // The worker and the listener keep the application context, not the caller's.
        context = context.getApplicationContext();
        if (NetworkMonitor.isConnected(context)) {
            startWorker(context);
        }
    
        NetworkMonitor.addListener(context, new NetworkChangeListener(this, context));
    }
    
    public void enqueue(AnalyticsEvent event) {
        if (!event.isValid()) {
            return;
        }
        
        // The write happens on the executor thread, so this returns before the event is on disk.
        executor.execute(new PutEventTask(this, event));
    }
    
    final void startWorker(Context context) {
        synchronized (this) {
            // A worker that has ended or been interrupted is replaced, so a reconnect after
            // stopWorker starts a fresh thread.
            if (worker == null || !worker.isRunning()) {
                worker = new QueueWorker(this, context);
                worker.start();
            }
        }
    }
    
    final void stopWorker() {
        synchronized (this) {
            if (worker != null) {
                // Interrupting ends the worker's loop, and clearing the field lets startWorker
                // create a new one.
                worker.stopRunning();
                worker = null;
            }
        }
    }
}
