/*
 * Carries one click event to a listener as a Runnable, so PushListenerRegistry can pass it to
 * ThreadUtils.runOnMainThread. Its run method casts the stored listener to
 * ClickNotificationListener and hands it the message.
 */
package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;

class ClickNotificationRunnable implements Runnable {

    final PushListenerRegistry registry;
    final PushListener listener;
    final ToastPushMessage message;

    ClickNotificationRunnable(PushListenerRegistry registry,
                              PushListener listener,
                              ToastPushMessage message) {
        this.registry = registry;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        ((ClickNotificationListener) listener).onNotificationClicked(message);
    }
}
