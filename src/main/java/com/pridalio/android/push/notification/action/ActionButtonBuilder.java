/*
 * Turns a list of ButtonInfo entries into notification actions. Each action is backed by a
 * broadcast PendingIntent whose NotificationActionIntent targets NotificationActionReceiver. For
 * each button, a fresh ActionIntentBuilder gathers the action type, notification id, channel and
 * message, plus parameters that depend on the button type, and build() writes them into intent
 * extras. On API 24 and up, reply buttons also get a RemoteInput whose result key is a random id
 * stored in the same intent, so the receiver can look up the typed text. Every other button,
 * including reply buttons on older versions, becomes a plain action with an immutable
 * PendingIntent.
 */
package com.pridalio.android.push.notification.action;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.pridalio.android.push.listener.PushAction;
import com.pridalio.android.push.message.ButtonInfo;
import com.pridalio.android.push.message.ToastPushMessage;
import com.pridalio.android.push.notification.image.NotificationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class ActionButtonBuilder {
    /**
     * Kept as passed, not copied, and walked again on every createActions call.
     */
    private List<ButtonInfo> buttons;

    public ActionButtonBuilder(List<ButtonInfo> buttons) {
        this.buttons = buttons;
    }

    /**
     * Creates Notification.Action from button information in the message
     */
    public Collection<NotificationCompat.Action> createActions(Context context, int notificationId, String channel, ToastPushMessage message) {
        // Actions follow the button order; an empty button list yields an empty collection.
        List<NotificationCompat.Action> actions = new ArrayList<>();

        for (ButtonInfo buttonInfo : buttons) {
            ButtonInfo.ButtonType buttonType = buttonInfo.getButtonType();

            // A new builder per button keeps one button's parameters, such as a reply input id,
            // out of the next button's intent.
            ActionIntentBuilder builder = new ActionIntentBuilder(context)
                    .setActionType(PushAction.ActionType.fromButtonType(buttonType))
                    .setNotificationId(notificationId)
                    .setChannel(channel)
                    .setMessage(message);

            switch (buttonType) {
                case REPLY:
                    // Below API 24 the switch breaks to the plain path below, so the button still
                    // shows with action type REPLY but without a text field or a REPLY_INPUT_ID
                    // parameter.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The same id keys the RemoteInput result and goes into the intent, which
                        // is how ReplyActionHandler finds the text.
                        String inputId = UUID.randomUUID().toString();
                        builder.putParameter(NotificationActionIntent.IntentParameter.REPLY_INPUT_ID, inputId);

                        RemoteInput replyInput = new RemoteInput.Builder(inputId)
                                .setLabel(buttonInfo.getHint())
                                .build();

                        // Request code 0 is shared by every button. The uuid data URI in each
                        // intent keeps the PendingIntents apart. The reply text is filled in, so
                        // from Android 12 it has to be mutable.
                        PendingIntent replyIntent = PendingIntent.getBroadcast(
                                context, 0, builder.build(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationCompat.Action.Builder replyActionBuilder =
                                new NotificationCompat.Action.Builder(0, buttonInfo.getName(), replyIntent);
                        replyActionBuilder.addRemoteInput(replyInput);
                        replyActionBuilder.setAllowGeneratedReplies(true);

                        actions.add(replyActionBuilder.build());
                        // Skips the generic path below, which would otherwise add a second action
                        // for this button.
                        continue;
                    }
                    break;

                case OPEN_URL:
                    builder.putParameter(NotificationActionIntent.IntentParameter.OPEN_URL_LINK, buttonInfo.getLink());
                    break;

                default:
                    break;
            }

            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,0, builder.build(), NotificationUtils.UPDATE_IMMUTABLE_FLAGS);
            actions.add(new NotificationCompat.Action(0, buttonInfo.getName(), pendingIntent));
        }

        return actions;
    }
}
