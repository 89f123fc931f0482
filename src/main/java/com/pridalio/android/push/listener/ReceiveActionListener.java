package com.pridalio.android.push.listener;

/**
 * Hears the notification buttons the user pressed.
 */
public interface ReceiveActionListener extends PushListener {
    void onReceiveAction(PushAction action);
}
