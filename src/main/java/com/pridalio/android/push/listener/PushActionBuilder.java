/*
 * Collects the optional parts of a PushAction. The action type is fixed when the builder is
 * created, each setter returns the builder for chaining, and build works even with no setter
 * called.
 */
package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;

public class PushActionBuilder {
    final PushAction.ActionType actionType;
    int notificationId;
    String notificationChannel;
    ToastPushMessage message;
    CharSequence userText;

    PushActionBuilder(PushAction.ActionType actionType) {
        this.actionType = actionType;
    }

    public PushActionBuilder setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public PushActionBuilder setNotificationChannel(String notificationChannel) {
        this.notificationChannel = notificationChannel;
        return this;
    }

    public PushActionBuilder setMessage(ToastPushMessage message) {
        this.message = message;
        return this;
    }

    public PushActionBuilder setUserText(CharSequence userText) {
        this.userText = userText;
        return this;
    }

    /**
     * Each call makes a new PushAction from the current values, so the builder can be reused.
     */
    public PushAction build() {
        return new PushAction(this);
    }
}
