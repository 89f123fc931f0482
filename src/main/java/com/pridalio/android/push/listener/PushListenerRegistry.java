/*
 * Holds at most one push listener per PushListener.Type and forwards receive, action and click
 * events to it. Each notify method looks the listener up through the synchronized getter and
 * returns quietly when none is set. Otherwise it wraps the listener and the payload in a runnable
 * and passes that to ThreadUtils.runOnMainThread.
 */
package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;
import com.pridalio.android.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class PushListenerRegistry {

    /**
     * Guarded by the synchronized setter and getter. The runnables cast the stored listener to the
     * interface that matches its key, so a listener set under a type it does not implement throws
     * ClassCastException when its event runs.
     */
    private Map<PushListener.Type, PushListener> listeners = new HashMap<PushListener.Type, PushListener>();

    PushListenerRegistry() {}

    public static PushListenerRegistry getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * One listener per type; null removes it.
     */
    public synchronized void setListener(PushListener.Type type, PushListener listener) {
        if (listener == null) {
            listeners.remove(type);
        } else {
            listeners.put(type, listener);
        }
    }

    public synchronized PushListener getListener(PushListener.Type type) {
        return listeners.get(type);
    }

    public void notifyReceiveMessage(ToastPushMessage message,
                                     boolean isForegroundState) {
        // The listener is captured now, so clearing it afterwards does not stop a runnable that
        // has already been handed over.
        PushListener listener = getListener(PushListener.Type.RECEIVE_MESSAGE);
        if (listener == null) {
            return;
        }
        ThreadUtils.runOnMainThread(new ReceiveMessageRunnable(this, listener, message, isForegroundState));
    }

    public void notifyReceiveAction(PushAction action) {
        PushListener listener = getListener(PushListener.Type.RECEIVE_ACTION);
        if (listener == null) {
            return;
        }
        ThreadUtils.runOnMainThread(new ReceiveActionRunnable(this, listener, action));
    }

    public void notifyClickNotification(ToastPushMessage message) {
        PushListener listener = getListener(PushListener.Type.CLICK_NOTIFICATION);
        if (listener == null) {
            return;
        }
        ThreadUtils.runOnMainThread(new ClickNotificationRunnable(this, listener, message));
    }

}
