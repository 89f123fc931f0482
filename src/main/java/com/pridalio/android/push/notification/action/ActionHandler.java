package com.pridalio.android.push.notification.action;

import android.content.Context;

/**
 * What a notification button does.
 */
public abstract class ActionHandler {
    public abstract void handle(Context context, NotificationActionIntent intent);
}
