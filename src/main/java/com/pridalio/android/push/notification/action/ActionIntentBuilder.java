/*
 * Collects the values for one NotificationActionIntent through chained setters. build() then hands
 * the builder itself to that intent's constructor, which reads these package-private fields
 * directly. Unset fields keep Java defaults: notificationId 0 and the rest null.
 */
package com.pridalio.android.push.notification.action;

import android.content.Context;

import com.pridalio.android.push.listener.PushAction;
import com.pridalio.android.push.message.ToastPushMessage;

import java.util.EnumMap;

class ActionIntentBuilder {

    PushAction.ActionType actionType;

    int notificationId;
    String channel;
    ToastPushMessage message;

    Context context;
    /**
     * This map is shared with the built intent, not copied. EnumMap iterates in enum declaration
     * order, and a repeated put replaces the old value.
     */
    EnumMap<NotificationActionIntent.IntentParameter, String> parameters;

    ActionIntentBuilder(Context context) {
        this.context = context;
        this.parameters = new EnumMap<>(NotificationActionIntent.IntentParameter.class);
    }

    ActionIntentBuilder setActionType(PushAction.ActionType actionType) {
        this.actionType = actionType;
        return this;
    }

    ActionIntentBuilder setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    ActionIntentBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    ActionIntentBuilder setMessage(ToastPushMessage message) {
        this.message = message;
        return this;
    }

    ActionIntentBuilder putParameter(NotificationActionIntent.IntentParameter parameter, String value) {
        this.parameters.put(parameter, value);
        return this;
    }

    /**
     * Each call writes the extras and a new random data uri, so two builds give distinct intents.
     */
    NotificationActionIntent build() {
        return new NotificationActionIntent(this);
    }
}
