package com.pridalio.android.push.listener;

/**
 * Holds the one PushListenerRegistry, created when this class is first used.
 */
final class SingletonHolder {
    static final PushListenerRegistry instance = new PushListenerRegistry();

    private SingletonHolder() {
    }
}
