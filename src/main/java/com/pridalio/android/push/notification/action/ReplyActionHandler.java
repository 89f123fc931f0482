/*
 * Handles a reply button tap. It cancels the notification, reads the typed text from the
 * RemoteInput results, and reports a PushAction with that text through PushListenerRegistry. When
 * text was found and a DEPRECATED_RECEIVE_ACTION listener is registered, it also builds a
 * PushActionInfo with every intent extra as a string and calls that listener from the main thread.
 */
package com.pridalio.android.push.notification.action;

import android.app.RemoteInput;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.listener.PushAction;
import com.pridalio.android.push.listener.PushActionBuilder;
import com.pridalio.android.push.listener.PushActionInfo;
import com.pridalio.android.push.listener.PushListener;
import com.pridalio.android.push.listener.PushListenerRegistry;
import com.pridalio.android.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class ReplyActionHandler extends ActionHandler {

    private static final String TAG = ReplyActionHandler.class.getSimpleName();

    @Override
    public void handle(Context context, NotificationActionIntent intent) {
        // Cancelled first, so the notification goes away even when no text can be read.
        NotificationManagerCompat.from(context).cancel(intent.getNotificationId());

        CharSequence userText = getUserText(intent);
        // Reported before the null check, so registry listeners hear of the reply even with null
        // text; only the listener path below needs text.
        sendResult(intent, userText);

        if (null == userText) {
            PushLog.logError(TAG, "UserText is null.");
            return;
        }

        PushListener listener = PushListenerRegistry.getInstance().getListener(PushListener.Type.DEPRECATED_RECEIVE_ACTION);
        if (null != listener) {
            Map<String, String> params = new HashMap<>();
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // Each non-null extra becomes a string, e.g. the REPLY_INPUT_ID key maps to its
                // uuid and the message extra to its toString.
                for (String key : bundle.keySet()) {
                    Object val = bundle.get(key);
                    if (null != val) {
                        params.put(key, val.toString());
                    }
                }
            }

            PushActionInfo info = new PushActionInfo(intent, userText, intent.getNotificationId(), intent.getChannel(), params);
            ThreadUtils.runOnMainThread(new ReplyListenerRunnable(this, listener, context, info));
        }
    }

    private CharSequence getUserText(NotificationActionIntent intent) {
        CharSequence userText = null;

        // android.app.RemoteInput exists from API 20, and below that the result is null. Buttons
        // get a RemoteInput only from API 24, so on 20 to 23 the id is missing and the input-id
        // error is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            String replyInputId = intent.getParameter(NotificationActionIntent.IntentParameter.REPLY_INPUT_ID);
            if (null != replyInputId) {
                // The uuid set in ActionButtonBuilder is the key the reply text is stored under.
                Bundle results = RemoteInput.getResultsFromIntent(intent);
                if (null != results) {
                    userText = results.getCharSequence(replyInputId);
                } else {
                    PushLog.logError(TAG, "Bundle in RemoteInput is null.");
                }
            } else {
                PushLog.logError(TAG, "Input id is null.");
            }
        }

        return userText;
    }

    private void sendResult(NotificationActionIntent intent, CharSequence userText) {
        PushActionBuilder builder = PushAction.newBuilder(intent.getActionType())
                .setNotificationId(intent.getNotificationId())
                .setNotificationChannel(intent.getChannel())
                .setMessage(intent.getMessage())
                .setUserText(userText);

        PushListenerRegistry registry = PushListenerRegistry.getInstance();
        registry.notifyReceiveAction(builder.build());
    }
}
