/*
 * Carries one received message and its foreground state to a listener as a Runnable for
 * PushListenerRegistry. Its run method casts the listener to ReceiveListener and passes it the
 * message with that flag.
 */
package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;

class ReceiveMessageRunnable implements Runnable {

    final PushListenerRegistry registry;
    final PushListener listener;
    final ToastPushMessage message;
    /**
     * Holds the isForegroundState constructor argument.
     */
    final boolean flag;

    ReceiveMessageRunnable(PushListenerRegistry registry,
                           PushListener listener,
                           ToastPushMessage message,
                           boolean isForegroundState) {
        this.registry = registry;
        this.listener = listener;
        this.message = message;
        this.flag = isForegroundState;
    }

    @Override
    public void run() {
        ((ReceiveListener) listener).onReceiveMessage(message, flag);
    }
}
