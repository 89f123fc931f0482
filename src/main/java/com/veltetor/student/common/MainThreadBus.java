package com.veltetor.student.common;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * EventBus(based on square otto bus)
 * to post events to main thread handler.
 */
public final class MainThreadBus extends Bus {
    /** Singleton bus instance */
    private static MainThreadBus instance;
    /** Handler instance */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Return singleton bus instances.
     *
     * @return MainThreadBus
     */
    public static MainThreadBus getInstance() {
        // Created on the first call.
        if (instance == null) {
            instance = new MainThreadBus();
        }
        return instance;
    }

    /**
     * Override method for otto bus
     * @param event
     */
    @Override
    public void post(final Object event) {
        // On the main thread the event is delivered at once. From any other thread it is re-posted
        // to the main looper, so subscribers always run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new MainThreadPost(this, event));
        }
    }

}
