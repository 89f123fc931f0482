/*
 * Queues policy and upload work for the core onto the single-thread executor of DailyJobScheduler.
 * Policy tasks are posted only after activate(): a policy list set before activation is only
 * stored, and activate() then posts an activation task. Uploads pass a once-per-day gate under the
 * "appDetails" key, which isAppDetailsDue() checks without running anything.
 */
package com.pridalio.android;

import android.content.Context;

import com.pridalio.android.collector.DataCollector;
import com.pridalio.android.launching.EventPayload;
import com.pridalio.android.launching.LaunchManager;
import com.pridalio.android.util.Preconditions;

import java.util.Collections;
import java.util.List;

class CoreProcessor {
    final DataCollector uploader;
    /**
     * Null until setPolicies runs; a null argument is stored as an empty list.
     */
    List<String> policies;
    final Context context;
    final LaunchManager configStore;
    private boolean active;

    CoreProcessor(Context context, String projectId, ServiceZone serviceZone) {
        Preconditions.checkNotNull(projectId, "Project Id cannot be null or empty.");
        this.context = context;
        uploader = new DataCollector(context, serviceZone);
        configStore = new LaunchManager(context, serviceZone, projectId);
        active = false;
    }

    synchronized void activate() {
        AppLogger.info("ToastCoreProcessor","Processor has been activated.");
        active = true;
        postAction(new PolicyActivationTask(this));
    }

    synchronized void setPolicies(List<String> policies) {
        AppLogger.info("ToastCoreProcessor","Optional policies is set.");
        this.policies = policies;
        // Replacing null with an empty list means later readers never see null once setPolicies
        // has run.
        if (this.policies == null) {
            this.policies = Collections.emptyList();
        }
        // Before activate() the list is only stored and nothing is posted.
        if (!active) {
            AppLogger.info("ToastCoreProcessor","Processor is not yet active.");
            return;
        }
        postAction(new PolicyUpdateTask(this));
    }

    private void postAction(PolicyAction action) {
        post(new PolicyTask(this, action));
    }

    final void uploadPayload(EventPayload payload, List<String> excludedFields) {
        postOncePerDay(new UploadTask(this, excludedFields, payload));
    }

    final boolean isAppDetailsDue() {
        return DailyJobScheduler.getInstance()
              .isDue(context, "appDetails");
    }

    // Runs the task at most once per calendar day.
    private void postOncePerDay(Runnable task) {
        // Uses the same key as isAppDetailsDue, so both read the same last-run record.
        DailyJobScheduler.getInstance().scheduleOncePerDay(context, "appDetails", task);
    }

    private void post(Runnable task) {
        DailyJobScheduler.getInstance().execute(task);
    }
}
