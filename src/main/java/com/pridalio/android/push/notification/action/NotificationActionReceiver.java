/*
 * Receives broadcasts from notification action buttons and rebuilds them with
 * NotificationActionIntent.fromIntent, dropping invalid ones after a debug log. For a valid
 * intent, it first sends an OPENED analytics event when the message enables analytics. It then
 * creates a new handler for the action type and passes it the parsed intent.
 */
package com.pridalio.android.push.notification.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.analytics.AnalyticsManager;
import com.pridalio.android.push.listener.PushAction.ActionType;

public class NotificationActionReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    private void handleIntent(Context context, Intent baseIntent) {
        NotificationActionIntent intent = NotificationActionIntent.fromIntent(baseIntent);
        if (null == intent) {
            PushLog.logDebug(TAG, "Intent for Notification.Action is invalid : " + baseIntent);
            return;
        }

        ActionType actionType = intent.getActionType();
        // Dismissals are the only action type not counted as an open.
        if (actionType != ActionType.DISMISS && intent.getMessage().isAnalyticsEnabled()) {
            AnalyticsManager.send(context, AnalyticsManager.createEvent(context, "OPENED", intent.getMessage()));
        }

        ActionHandler handler = null;
        // A new handler instance is created on each broadcast; none is reused between taps.
        switch (actionType) {
            case REPLY:
                handler = new ReplyActionHandler();
                break;

            case OPEN_APP:
                handler = new OpenAppHandler();
                break;

            case OPEN_URL:
                handler = new OpenUrlHandler();
                break;

            case DISMISS:
                handler = new DismissHandler();
                break;

            default:
                break;
        }

        handler.handle(context, intent);
    }
}
