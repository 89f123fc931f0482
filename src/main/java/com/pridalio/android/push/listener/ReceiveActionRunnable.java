/*
 * Wraps one listener call as a task. run casts the listener to ReceiveActionListener, so any other
 * listener type makes it throw ClassCastException.
 */
package com.pridalio.android.push.listener;

class ReceiveActionRunnable implements Runnable {
    final PushListenerRegistry registry;
    final PushListener listener;
    final PushAction action;

    ReceiveActionRunnable(PushListenerRegistry registry, PushListener listener, PushAction action) {
        this.registry = registry;
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void run() {
        ((ReceiveActionListener) listener).onReceiveAction(action);
    }
}
