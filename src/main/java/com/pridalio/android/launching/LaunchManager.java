/*
 * Stores the application context, zone and project id, and on each createPayload call reads the
 * installation, device, run and session ids from the ToastCore singleton.
 */
package com.pridalio.android.launching;

import android.content.Context;

import com.pridalio.android.ServiceZone;
import com.pridalio.android.ToastCore;

/**
 * Holds the project's launch settings and makes the payload each upload starts from.
 */
public class LaunchManager {
    private final Context context;
    private final ServiceZone serviceZone;
    private final String projectId;

    public LaunchManager(Context context, ServiceZone serviceZone, String projectId) {
        // Keeping the application context avoids holding on to an activity for the manager's
        // lifetime.
        this.context = context.getApplicationContext();
        this.serviceZone = serviceZone;
        this.projectId = projectId;
    }

    public EventPayload createPayload() {
        ToastCore core = ToastCore.getInstance();
        // Ids are read fresh on each call, so a session that starts later shows up in the next
        // payload.
        return new EventPayload(projectId, serviceZone.getValue(), core.getInstallationId(context),
                core.getDeviceId(context), core.getRunId(), core.getSessionId());
    }
}
