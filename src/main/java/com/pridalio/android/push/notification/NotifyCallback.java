/*
 * Adapts NotificationSink to the dispatcher: each delivered notification goes to dispatcher.notify
 * with its id unchanged.
 */
package com.pridalio.android.push.notification;

import android.app.Notification;

/**
 * Posts built notifications through the dispatcher.
 */
class NotifyCallback implements NotificationSink {
    final NotificationDispatcher dispatcher;

    NotifyCallback(NotificationDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void deliver(int id, Notification notification) {
        dispatcher.notify(id, notification);
    }
}
