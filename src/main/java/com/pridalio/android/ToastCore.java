/*
 * Holds the SDK's process-wide state: the application context, manifest settings, cached
 * identifiers, the user id and the session. initialize() reads the project id and service zone
 * from manifest metadata, builds a CoreProcessor only when a project id is present, then registers
 * activity tracking so that startSession() runs at once or on the first created activity.
 * startSession() makes a new session id and activates the processor. Installation and device ids
 * are created once and persisted in SecurePreferences, while the run id lives only in memory for
 * the process.
 */
package com.pridalio.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pridalio.android.device.DeviceIds;
import com.pridalio.android.lifecycle.ActivityLifecycleTracker;
import com.pridalio.android.util.SecurePreferences;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public class ToastCore {
    private final Object lock = new Object();
    private Context appContext;
    private String projectId;
    private String installationId;
    private String sessionId;
    private String runId;
    private CoreProcessor processor;
    private ServiceZone serviceZone;
    private String deviceId;
    private String userId;
    private SecurePreferences preferences;

    ToastCore() {
        serviceZone = ServiceZone.DEFAULT;
    }

    public static ToastCore getInstance() {
        return ToastCoreHolder.INSTANCE;
    }

    /**
     * Lifecycle is registered after the processor exists, so a session started right away there
     * activates it.
     */
    void initialize(Context context) {
        // The application context is kept rather than the given one, and the Application cast
        // below relies on it.
        appContext = context.getApplicationContext();
        readMetadata(context);
        if (!TextUtils.isEmpty(projectId)) {
            // Without a project id no processor exists, so setPolicies and startSession skip
            // processor work entirely.
            processor = new CoreProcessor(context, projectId, serviceZone);
        }
        registerLifecycle((Application) appContext);
    }

    public Context getContext() {
        // Set only by initialize(), so any caller arriving before initialization gets this
        // exception.
        if (appContext == null) {
            throw new IllegalStateException("You must initialize the Toast SDK by calling ToastSdk.initialize(Context).");
        }
        return appContext;
    }

    void setPolicies(List<String> excludedFields) {
        if (processor != null) {
            processor.setPolicies(excludedFields);
        }
    }

    public String getProjectId() {
        return projectId;
    }

    public ServiceZone getServiceZone() {
        return serviceZone;
    }

    public synchronized String getInstallationId(Context context) {
        if (installationId == null) {
            SecurePreferences preferences = getPreferences(context);
            // The fresh UUID is only the default; a stored id wins, and writing it back makes the
            // first generated id permanent.
            installationId = preferences.getString("com.pridalio.InstallationId", generateUuid());
            preferences.putString("com.pridalio.InstallationId", installationId);
        }
        return installationId;
    }

    public synchronized String getRunId() {
        if (runId == null) {
            runId = generateUuid();
        }
        return runId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            SecurePreferences preferences = getPreferences(context);
            deviceId = preferences.getString("com.pridalio.DeviceId", null);
            if (deviceId == null) {
                UUID uuid = null;
                // A non-empty seed gives a name-based UUID, so the same seed always maps to the
                // same device id.
                String deviceIdSeed = DeviceIds.getDeviceId(context);
                if (!TextUtils.isEmpty(deviceIdSeed)) {
                    try {
                        uuid = UUID.nameUUIDFromBytes(deviceIdSeed.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Fall back to a random id when no device seed is available.
                deviceId = uuid != null ? uuid.toString() : generateUuid();
                preferences.putString("com.pridalio.DeviceId", deviceId);
            }
        }
        return deviceId;
    }

    public void setUserId(String userId) {
        synchronized (lock) {
            // Broadcasts only on an actual change, and TextUtils.equals treats two nulls as equal;
            // getContext() throws here if initialize() has not run.
            if (!TextUtils.equals(this.userId, userId)) {
                this.userId = userId;
                Intent intent = new Intent("com.pridalio.core.USER_ID_CHANGED");
                ActivityTracker.getLocalBroadcastManager(getContext()).sendBroadcast(intent);
            }
        }
    }

    public String getUserId() {
        synchronized (lock) {
            return userId;
        }
    }

    /**
     * A preferences file separate from DailyJobScheduler's, holding the installation and device
     * ids.
     */
    private synchronized SecurePreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = new SecurePreferences(context, "com.pridalio.ToastCore.Preferences");
        }
        return preferences;
    }

    // Starts a session now if an activity already exists, otherwise on the first created activity.
    private void registerLifecycle(Application application) {
        ActivityLifecycleTracker.register(application);
        // An activity already counted means the session starts at once instead of waiting for a
        // creation event.
        if (ActivityLifecycleTracker.getActivityCount() > 0) {
            startSession();
        } else {
            ActivityLifecycleTracker.addListener(new CoreActivityCallbacks(this));
        }
    }

    /**
     * Also called from CoreActivityCallbacks; each call replaces the session id and activates the
     * processor again.
     */
    final void startSession() {
        sessionId = generateUuid();
        if (processor != null) {
            processor.activate();
        }
    }

    private static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    private void readMetadata(Context context) {
        PackageManager manager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            String packageName = context.getPackageName();
            applicationInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // Missing package info leaves the project id null and the service zone at DEFAULT.
            return;
        }
        if (applicationInfo != null && applicationInfo.metaData != null) {
            Object object = applicationInfo.metaData.get("com.pridalio.sdk.ToastProjectId");
            // A metadata value that is not a String is ignored, keeping the previous value.
            if (object instanceof String) {
                projectId = (String) object;
            }
            object = applicationInfo.metaData.get("com.pridalio.sdk.launching.ServiceZone");
            if (object instanceof String) {
                serviceZone = ServiceZone.fromName((String) object, ServiceZone.DEFAULT);
            }
        }
    }
}
