/*
 * Registers one LifecycleForwarder with the Application and keeps a count of created minus
 * destroyed activities. The package-private static onX methods update that count on create and
 * destroy and pass each event to every listener. The count and the registered flag are guarded by
 * the class lock, while the listener list is a copy-on-write list iterated without locking.
 */
package com.pridalio.android.lifecycle;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the live activities of the process and passes their lifecycle events on. Listeners may
 * remove themselves while they are notified.
 */
public final class ActivityLifecycleTracker {
    /**
     * Copy-on-write: each loop walks a snapshot, so a listener added or removed during a callback
     * affects only later events.
     */
    private static final List<ActivityStateListener> listeners = new CopyOnWriteArrayList<>();
    private static boolean registered;
    /**
     * Raised in onCreated and lowered in onDestroyed; e.g. two activities created and one
     * destroyed leaves 1.
     */
    private static int activityCount;

    private ActivityLifecycleTracker() {
    }

    /**
     * Only the first call registers.
     */
    public static synchronized void register(Application application) {
        // The class lock makes concurrent first calls register only one forwarder.
        if (!registered) {
            application.registerActivityLifecycleCallbacks(new LifecycleForwarder());
            registered = true;
        }
    }

    public static synchronized int getActivityCount() {
        return activityCount;
    }

    /**
     * Duplicates are not checked; a listener added twice is called twice per event, and
     * removeListener drops one occurrence.
     */
    public static void addListener(ActivityStateListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(ActivityStateListener listener) {
        listeners.remove(listener);
    }

    static void onCreated(Activity activity) {
        synchronized (ActivityLifecycleTracker.class) {
            // Counted before listeners run, so a listener calling getActivityCount in onCreated
            // already sees the new activity.
            activityCount++;
        }
        for (ActivityStateListener listener : listeners) {
            listener.onCreated(activity);
        }
    }

    static void onStarted(Activity activity) {
        for (ActivityStateListener listener : listeners) {
            listener.onStarted(activity);
        }
    }

    static void onResumed(Activity activity) {
        for (ActivityStateListener listener : listeners) {
            listener.onResumed(activity);
        }
    }

    static void onPaused(Activity activity) {
        for (ActivityStateListener listener : listeners) {
            listener.onPaused(activity);
        }
    }

    static void onStopped(Activity activity) {
        for (ActivityStateListener listener : listeners) {
            listener.onStopped(activity);
        }
    }

    static void onDestroyed(Activity activity) {
        synchronized (ActivityLifecycleTracker.class) {
            // Lowered before listeners run, so a count of 0 seen in onDestroyed means the last
            // activity is going.
            activityCount--;
        }
        for (ActivityStateListener listener : listeners) {
            listener.onDestroyed(activity);
        }
    }
}
