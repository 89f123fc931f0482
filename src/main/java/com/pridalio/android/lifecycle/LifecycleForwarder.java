/*
 * Relays Android activity lifecycle callbacks to the static ActivityLifecycleTracker method for
 * the same stage, dropping the Bundle arguments. An instance has to be registered with the
 * Application to receive any events.
 */
package com.pridalio.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class LifecycleForwarder implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityLifecycleTracker.onCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityLifecycleTracker.onStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityLifecycleTracker.onResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityLifecycleTracker.onPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityLifecycleTracker.onStopped(activity);
    }

    /**
     * Saving instance state is not forwarded, and this callback does nothing.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityLifecycleTracker.onDestroyed(activity);
    }

}
