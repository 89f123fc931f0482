/*
 * Starts a core session once, on the first activity creation the lifecycle tracker reports, then
 * detaches itself; every other lifecycle event is ignored.
 */
package com.pridalio.android;

import android.app.Activity;

import com.pridalio.android.lifecycle.ActivityLifecycleTracker;
import com.pridalio.android.lifecycle.ActivityStateListener;

class CoreActivityCallbacks implements ActivityStateListener {
    final ToastCore core;

    CoreActivityCallbacks(ToastCore core) {
        this.core = core;
    }

    @Override
    public void onCreated(Activity activity) {
        // Removing itself first means later activity creations never start another session through
        // this listener.
        ActivityLifecycleTracker.removeListener(this);
        core.startSession();
    }

    @Override
    public void onStarted(Activity activity) {}

    @Override
    public void onResumed(Activity activity) {}

    @Override
    public void onPaused(Activity activity) {}

    @Override
    public void onStopped(Activity activity) {}

    @Override
    public void onDestroyed(Activity activity) {}
}
