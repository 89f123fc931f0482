/*
 * One callback for each activity lifecycle stage, from creation through destruction, each given
 * the affected Activity.
 */
package com.pridalio.android.lifecycle;

import android.app.Activity;

public interface ActivityStateListener {
    void onCreated(Activity activity);
    void onStarted(Activity activity);
    void onResumed(Activity activity);
    void onPaused(Activity activity);
    void onStopped(Activity activity);
    void onDestroyed(Activity activity);
}
