package com.pridalio.android.push.notification.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.push.listener.PushAction.ActionType;
import com.pridalio.android.push.message.ToastPushMessage;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

class NotificationActionIntent extends Intent {
    private static final String TAG = NotificationActionIntent.class.getSimpleName();

    private final ActionType actionType;
    private final int notificationId;
    private final String channel;
    private final ToastPushMessage message;

    private final EnumMap<IntentParameter, String> parameters;

    NotificationActionIntent(ActionIntentBuilder builder) {
        super(builder.context, NotificationActionReceiver.class);

        this.actionType = builder.actionType;
        this.notificationId = builder.notificationId;
        this.channel = builder.channel;
        this.message = builder.message;
        this.parameters = builder.parameters;

        writeExtras();
    }

    private NotificationActionIntent(Intent intent,
                                     ActionType actionType, int notificationId, String channel,
                                     ToastPushMessage message, EnumMap<IntentParameter,String> parameters) {
        // Copies the received intent, including whatever the system added to it, such as reply
        // results, before the extras are written again.
        super(intent);

        this.actionType = actionType;
        this.notificationId = notificationId;
        this.channel = channel;
        this.message = message;
        this.parameters = parameters;

        // Rewrites the same extras and replaces the data uri with one holding a new uuid.
        writeExtras();
    }

    private void writeExtras() {
        // actionType must be set before build, since toString on null throws NullPointerException.
        putExtra(IntentExtra.ACTION_TYPE, actionType.toString());
        putExtra(IntentExtra.NOTIFICATION_ID, notificationId);
        putExtra(IntentExtra.NOTIFICATION_CHANNEL, channel);
        putExtra(IntentExtra.MESSAGE, message);

        for (Map.Entry<IntentParameter, String> entry : parameters.entrySet()) {
            // Parameter extras are keyed by the constant's name, e.g. OPEN_URL_LINK, and
            // fromIntent looks them up by the same toString.
            putExtra(entry.getKey().toString(), entry.getValue());
        }

        Uri data = new Uri.Builder()
                .scheme("notification")
                .authority("action")
                .appendQueryParameter("uuid", UUID.randomUUID().toString())
                .build();
        setData(data);
    }

    public static NotificationActionIntent fromIntent(Intent intent) {
        // All four core extras must be present; a missing one makes this return null, which the
        // receiver logs and drops.
        if (!(intent.hasExtra(IntentExtra.ACTION_TYPE) && intent.hasExtra(IntentExtra.NOTIFICATION_ID)
                && intent.hasExtra(IntentExtra.NOTIFICATION_CHANNEL) && intent.hasExtra(IntentExtra.MESSAGE))) {
            return null;
        }

        ActionType actionType = ActionType.fromName(intent.getStringExtra(IntentExtra.ACTION_TYPE));

        // A missing or non-int id falls back to -1 and is rejected; 0 and above pass.
        int notificationId = intent.getIntExtra(IntentExtra.NOTIFICATION_ID, -1);
        if (notificationId < 0) {
            PushLog.logError(TAG, "notification id MUST be positive");
            return null;
        }

        String channel = intent.getStringExtra(IntentExtra.NOTIFICATION_CHANNEL);
        // Null and empty channels are both rejected.
        if (TextUtils.isEmpty(channel)) {
            return null;
        }

        Parcelable msg = intent.getParcelableExtra(IntentExtra.MESSAGE);
        // Also false for a null extra, so an absent or foreign object returns null.
        if (!(msg instanceof ToastPushMessage)) {
            return null;
        }
        ToastPushMessage message = (ToastPushMessage) msg;

        EnumMap<IntentParameter, String> parameters = new EnumMap<>(IntentParameter.class);
        // Only parameters present as extras are copied, so getParameter returns null for the
        // others.
        for (IntentParameter parameter : IntentParameter.values()) {
            if (intent.hasExtra(parameter.toString())) {
                parameters.put(parameter, intent.getStringExtra(parameter.toString()));
            }
        }

        return new NotificationActionIntent(intent, actionType, notificationId, channel, message, parameters);
    }

    ActionType getActionType() {
        return actionType;
    }

    int getNotificationId() {
        return notificationId;
    }

    String getChannel() {
        return channel;
    }

    ToastPushMessage getMessage() {
        return message;
    }

    String getParameter(NotificationActionIntent.IntentParameter param) {
        return parameters.get(param);
    }

    enum IntentParameter {
        REPLY_INPUT_ID,
        OPEN_URL_LINK
    }

    /**
     * Keys for the four fixed extras; IntentParameter extras use the enum names instead.
     */
    public static class IntentExtra {
        static final String ACTION_TYPE = "toast.push.action.type";
        static final String NOTIFICATION_ID = "toast.push.action.notification.id";
        static final String NOTIFICATION_CHANNEL = "toast.push.action.notification.channel";
        static final String MESSAGE = "toast.push.action.message";
    }
}
