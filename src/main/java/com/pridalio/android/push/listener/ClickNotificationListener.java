package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;

/**
 * A listener to receive notification click events.
 */
public interface ClickNotificationListener extends PushListener {

    /**
     * This method is called when user touch the notification.
     *
     * @param message information of received push message
     */
    void onNotificationClicked(ToastPushMessage message);
}
