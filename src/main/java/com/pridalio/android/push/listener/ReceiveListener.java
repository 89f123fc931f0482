package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;

/**
 * Callback given each received message plus an isForeground flag from the caller.
 */
public interface ReceiveListener extends PushListener {
    void onReceiveMessage(ToastPushMessage message, boolean isForeground);
}
