package com.pridalio.android.push.notification;

import android.app.Notification;

/**
 * Where a built notification goes.
 */
interface NotificationSink {
    void deliver(int id, Notification notification);
}
