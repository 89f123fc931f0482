package com.pridalio.android.push.listener;

/**
 * A listener of the push library's events; the type says which.
 */
public interface PushListener {

    enum Type {
        RECEIVE_MESSAGE, RECEIVE_ACTION, CLICK_NOTIFICATION, DEPRECATED_RECEIVE_ACTION
    }
}
