/*
 * Immutable holder for what the older reply listener receives: the action intent, the reply text,
 * the notification's id and channel, and an extras map. Every value is stored as passed, with no
 * null checks. The map is kept by reference, so later changes to it show through getExtras.
 */
package com.pridalio.android.push.listener;

import android.content.Intent;

import java.util.Map;

/**
 * A reply for the older listener: the action's intent and extras, the text, and the notification.
 */
public class PushActionInfo {
    private final Intent intent;
    private final CharSequence userText;
    private final int notificationId;
    private final String channel;
    private final Map<String, String> extras;

    public PushActionInfo(Intent intent, CharSequence userText, int notificationId, String channel, Map<String, String> extras) {
        this.intent = intent;
        this.userText = userText;
        this.notificationId = notificationId;
        this.channel = channel;
        this.extras = extras;
    }

    public Intent getIntent() {
        return intent;
    }

    public CharSequence getUserText() {
        return userText;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
