package com.pridalio.android.push.analytics.transfer;

import android.content.Context;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.analytics.AnalyticsEvent;

import java.io.IOException;

/**
 * Sends the head of the queue one at a time, in order.
 */
class QueueWorker extends Thread {
    
    private final Context context;
    
    final AnalyticsQueue queue;
    
    QueueWorker(AnalyticsQueue queue, Context context) {
        this.queue = queue;
        this.context = context;
    }

    @Override
    public void run() {
        while (isRunning()) {
            try {
                AnalyticsEvent event = queue.queue.peek();
                // A valid head is removed only after a true send result. On false it stays at the
                // head and is retried on the next pass.
                if (event != null && event.isValid()) {
                    AnalyticsSender sender = new AnalyticsSender(context, event);
                    boolean isSuccess = sender.send();
                    if (isSuccess) {
                        queue.queue.remove();
                    } else {
                        PushLog.logError(AnalyticsQueue.TAG, "Failed to send analytics event. remaining event count is " + queue.queue.size());
                    }
                } else if (event != null) {
                    // An invalid event can never be sent, so it is dropped.
                    queue.queue.remove();
                }

                // Pauses 10 ms between passes, including when the queue is empty.
                Thread.sleep(10);
            } catch (InterruptedException ie) {
                // Restoring the interrupt flag makes isRunning() false, so the loop ends.
                Thread.currentThread().interrupt();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Becomes false once stopRunning() has interrupted the thread.
     */
    boolean isRunning() {
        return isAlive() && !isInterrupted();
    }
    
    void stopRunning() {
        interrupt();
    }
}
