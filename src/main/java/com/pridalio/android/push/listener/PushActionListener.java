package com.pridalio.android.push.listener;

import android.content.Context;

/**
 * The older reply listener, given the reply with the action's intent extras.
 */
@Deprecated
public interface PushActionListener extends PushListener {
    void onReceive(Context context, PushActionInfo info);
}
