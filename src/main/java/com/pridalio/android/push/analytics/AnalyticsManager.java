/*
 * Static entry points for analytics. initialize creates the shared disk-backed queue early so that
 * its worker and network listener are set up, createEvent builds an event from a push message, and
 * send drops invalid events and hands valid ones to the queue. Queue creation failures are logged
 * and swallowed, so callers never see an IOException.
 */
package com.pridalio.android.push.analytics;

import android.content.Context;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.analytics.transfer.AnalyticsQueue;
import com.pridalio.android.push.message.ToastPushMessage;

import java.io.IOException;

public class AnalyticsManager {

    private static final String TAG = AnalyticsManager.class.getSimpleName();

    private AnalyticsManager() {

    }

    public static void initialize(Context context) {
        try {
            AnalyticsQueue.getInstance(context);
        } catch (IOException ioe) {
            PushLog.logError(TAG, "Failed to create transfer", ioe);
        }
    }

    public static void send(Context context, AnalyticsEvent event) {
        // The queue checks validity again; this early return only skips the queue lookup.
        if (!event.isValid()) {
            return;
        }

        try {
            AnalyticsQueue queue = AnalyticsQueue.getInstance(context);
            queue.enqueue(event);
        } catch (IOException ioe) {
            PushLog.logError(TAG, "Failed to create transfer", ioe);
        }
    }

    public static AnalyticsEvent createEvent(Context context, String eventType, ToastPushMessage message) {
        return new AnalyticsEventBuilder(context, eventType)
                .setMessage(message)
                .build();
    }
}
