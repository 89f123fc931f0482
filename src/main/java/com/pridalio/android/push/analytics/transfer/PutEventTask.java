/*
 * Writes one event into the queue's stored object queue and runs on the queue's executor.
 */
package com.pridalio.android.push.analytics.transfer;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.analytics.AnalyticsEvent;

class PutEventTask implements Runnable {
    
    final AnalyticsQueue queue;
    final AnalyticsEvent event;
    
    PutEventTask(AnalyticsQueue queue, AnalyticsEvent event) {
        this.queue = queue;
        this.event = event;
    }
    
    @Override
    public void run() {
        try {
            queue.queue.put(event);
        } catch (InterruptedException ie) {
            // An interrupted put is only logged, so that event is never stored.
            PushLog.logError(AnalyticsQueue.TAG, "Failed to put event", ie);
        }
    }
}
