/*
 * Immutable value for one button press, built from a PushActionBuilder whose fields are copied
 * into final ones. Its ActionType mirrors ButtonInfo.ButtonType constant by constant name.
 */
package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ButtonInfo;
import com.pridalio.android.push.message.ToastPushMessage;

/**
 * A notification button the user pressed: its type, the notification and, for a reply, the text.
 */
public class PushAction {

    public enum ActionType {
        OPEN_APP, OPEN_URL, REPLY, DISMISS;

        /**
         * Maps by name, so each ButtonType constant needs an ActionType of the same name; without
         * one, valueOf throws IllegalArgumentException.
         */
        public static ActionType fromButtonType(ButtonInfo.ButtonType buttonType) {
            return valueOf(buttonType.name());
        }

        /**
         * Null for an unknown name.
         */
        public static ActionType fromName(String name) {
            // A linear scan comparing toString, which for these constants is the name. A null or
            // unmatched name falls through to null.
            for (ActionType type : values()) {
                if (type.toString().equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final ActionType actionType;
    private final int notificationId;
    private final String notificationChannel;
    private final ToastPushMessage message;
    private final CharSequence userText;

    /**
     * Fields never set on the builder keep their defaults: notificationId 0 and null for the
     * others.
     */
    PushAction(PushActionBuilder builder) {
        this.actionType = builder.actionType;
        this.notificationId = builder.notificationId;
        this.notificationChannel = builder.notificationChannel;
        this.message = builder.message;
        this.userText = builder.userText;
    }

    public static PushActionBuilder newBuilder(ActionType actionType) {
        return new PushActionBuilder(actionType);
    }

    public ActionType getActionType() {
        return actionType;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getNotificationChannel() {
        return notificationChannel;
    }

    public ToastPushMessage getMessage() {
        return message;
    }

    public CharSequence getUserText() {
        return userText;
    }
}
