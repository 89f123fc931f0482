/*
 * Wraps one push-action delivery in a Runnable so it can be posted or scheduled; it keeps the
 * listener, context and action info and hands them over only when run is called.
 */
package com.pridalio.android.push.notification.action;

import android.content.Context;

import com.pridalio.android.push.listener.PushActionInfo;
import com.pridalio.android.push.listener.PushActionListener;
import com.pridalio.android.push.listener.PushListener;

class ReplyListenerRunnable implements Runnable {
    final ReplyActionHandler handler;
    final PushListener listener;
    final Context context;
    final PushActionInfo info;

    ReplyListenerRunnable(ReplyActionHandler handler, PushListener listener, Context context, PushActionInfo info) {
        this.handler = handler;
        this.listener = listener;
        this.context = context;
        this.info = info;
    }

    /**
     * The listener is cast to PushActionListener, so a PushListener of any other kind throws
     * ClassCastException here when run.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void run() {
        ((PushActionListener) listener).onReceive(context, info);
    }
}
