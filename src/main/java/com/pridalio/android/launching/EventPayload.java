/*
 * Carries the identifiers an upload starts from; all are fixed at construction except the trigger,
 * which a policy action sets afterward. toJson writes them as a flat JSON object, to which
 * DataCollector adds the collected features.
 */
package com.pridalio.android.launching;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who sends an upload: the project and this installation's ids, and what set it off.
 */
public class EventPayload {
    private final String projectId;
    private final String serviceZone;
    private final String installationId;
    private final String deviceId;
    private final String runId;
    private final String sessionId;
    /**
     * The only mutable field; null until setTrigger is called.
     */
    private String trigger;

    /**
     * Package-private, so only code in the launching package can construct one.
     */
    EventPayload(String projectId, String serviceZone, String installationId, String deviceId,
                 String runId, String sessionId) {
        this.projectId = projectId;
        this.serviceZone = serviceZone;
        this.installationId = installationId;
        this.deviceId = deviceId;
        this.runId = runId;
        this.sessionId = sessionId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public JSONObject toJson() throws JSONException {
        // A null sessionId or trigger leaves its key out instead of writing JSON null.
        return new JSONObject()
                .put("projectId", projectId)
                .put("serviceZone", serviceZone)
                .put("installationId", installationId)
                .put("deviceId", deviceId)
                .put("runId", runId)
                .putOpt("sessionId", sessionId)
                .putOpt("trigger", trigger);
    }
}
