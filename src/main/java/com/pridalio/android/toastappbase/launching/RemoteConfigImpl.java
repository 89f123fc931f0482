/*
 * Downloads launching data over HTTPS and keeps it as key-value preferences for later lookup. Each
 * fetch flattens the whole JSON response into dotted keys in a remote store. It also stores the
 * parsed androidClient section as JSON under one key, which getBaseLaunchingInfo reads back. Typed
 * getters read the remote store and fall back to a separate defaults store that setDefaults fills.
 * Each call to fetch also reschedules a WorkManager job that repeats the same download in the
 * background.
 */
package com.pridalio.android.toastappbase.launching;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.github.wnameless.json.flattener.JsonFlattener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pridalio.android.toastappbase.httpclient.HttpResponse;
import com.pridalio.android.toastappbase.httpclient.HttpsRequest;
import com.pridalio.android.toastappbase.preference.BasePreferences;
import com.pridalio.android.toastappbase.preference.Preferences;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

class RemoteConfigImpl implements RemoteConfig {
    static final Gson gson = new Gson();
    private final String remoteConfigUrl;
    private final Preferences defaultPreferences = BasePreferences.get("default_configs");
    private final Preferences remotePreferences = BasePreferences.get("remote_configs");
    /**
     * Cached in memory after the first read or fetch; the background worker writes only to
     * preferences and leaves this value unchanged.
     */
    private BaseLaunchingInfo baseLaunchingInfo;

    RemoteConfigImpl(String launchingUrl) {
        this.remoteConfigUrl = launchingUrl;
    }

    private void fetchInto(CompletableEmitter emitter) {
        try {
            // A non-200 response gives an empty string, which skips storing but still completes,
            // so earlier values stay in place.
            String json = requestContent(remoteConfigUrl);

            if (!TextUtils.isEmpty(json)) {
                // Nested keys are joined with dots, such as launching.androidClient.latestVersion,
                // so getString can read any field of the response.
                Map<String, Object> object = JsonFlattener.flattenAsMap(json);
                baseLaunchingInfo = parseLaunchingInfo(json);
                object.put("base_launching_info", gson.toJson(baseLaunchingInfo));
                storeAll(remotePreferences, object);
            }

            emitter.onComplete();
        } catch (RuntimeException e) {
            emitter.onError(e);
        }
    }

    private void scheduleFetch() {
        String tag = RemoteConfigFetcher.class.getName();
        // Cancelling by tag first leaves a single periodic request however often fetch is called.
        WorkManager.getInstance().cancelAllWorkByTag(tag);

        Data inputData = new Data.Builder()
                .putString("remote_config_url", remoteConfigUrl)
                .build();

        final Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Repeats every 12 hours with a 3 hour flex window.
        final WorkRequest workRequest = new PeriodicWorkRequest.Builder(RemoteConfigFetcher.class,
                12L, TimeUnit.HOURS,
                3L, TimeUnit.HOURS)
                .setInputData(inputData)
                .setConstraints(constraints)
                .addTag(tag)
                .build();

        WorkManager.getInstance().enqueue(workRequest);
    }

    static void storeAll(Preferences preferences, Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Every value is stored as a string, so the typed getters below depend on their
            // fallbacks for fetched keys.
            preferences.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    static BaseLaunchingInfo parseLaunchingInfo(String content) {
        LaunchingPayload<JsonObject> payload = gson.fromJson(content, new LaunchingPayloadType().getType());

        // Only the androidClient object inside launching becomes BaseLaunchingInfo; a missing
        // launching section gives null.
        return payload.getLaunching() != null ? gson.fromJson(payload.getLaunching().get("androidClient"), new BaseLaunchingInfoType().getType()) : null;
    }

    static String requestContent(String url) {
        HttpResponse response = new HttpsRequest(url).doRequest();

        if (response.getStatusCode() != 200) return "";

        return response.getContent();
    }

    @Override
    public Completable fetch() {
        scheduleFetch();
        // Scheduling happens at once on this call, but the download runs only when the returned
        // Completable is subscribed, on the io scheduler.
        return Completable.create(emitter -> { fetchInto(emitter); }).subscribeOn(Schedulers.io());
    }

    @Override
    public BaseLaunchingInfo getBaseLaunchingInfo() {
        // Before any fetch in this process, this reads the stored JSON; an empty store gives null
        // from Gson.
        if (baseLaunchingInfo == null) {
            String launchingInfoJsonString = remotePreferences.getString("base_launching_info", "");
            baseLaunchingInfo = gson.fromJson(launchingInfoJsonString, BaseLaunchingInfo.class);
        }
        return baseLaunchingInfo;
    }

    @Override
    public boolean getBoolean(String key) {
        try {
            // The remote value wins, then the default store, then false. If a ClassCastException
            // comes back for a mismatched stored type, the string form is parsed instead, and
            // anything other than "true", ignoring case, gives false.
            return remotePreferences.getBoolean(key, defaultPreferences.getBoolean(key, false));
        } catch (ClassCastException e) {
            return Boolean.parseBoolean(getString(key));
        }
    }

    @Override
    public double getDouble(String key) {
        try {
            // Values are read as floats, so precision is float precision; a missing or unparseable
            // value gives -1.
            return remotePreferences.getFloat(key, defaultPreferences.getFloat(key, -1.0f));
        } catch (ClassCastException e) {
            try {
                return Double.parseDouble(getString(key));
            } catch (NumberFormatException nfe) {
                return -1.0f;
            }
        }
    }

    @Override
    public long getLong(String key) {
        try {
            // Same lookup order as getBoolean; an unparseable string gives -1.
            return remotePreferences.getLong(key, defaultPreferences.getLong(key, -1));
        } catch (ClassCastException e) {
            try {
                return Long.parseLong(getString(key));
            } catch (NumberFormatException nfe) {
                return -1;
            }
        }
    }

    @Override
    public String getString(String key) {
        return remotePreferences.getString(key, defaultPreferences.getString(key, ""));
    }

    @Override
    public void reset() {
        // Clears both fetched and default values; the BaseLaunchingInfo cached in memory is left
        // as it is.
        remotePreferences.clear();
        defaultPreferences.clear();
    }

    @Override
    public void setDefaults(Map<String, Object> defaults) {
        storeAll(defaultPreferences, defaults);
    }

    /**
     * Background counterpart of fetchInto, built by WorkManager with the URL passed in as input
     * data.
     */
    public static class RemoteConfigFetcher extends Worker {
        private final String remoteConfigUrl;
        private final Preferences remotePreferences;

        public RemoteConfigFetcher(Context context, WorkerParameters workerParams) {
            super(context, workerParams);
            Data inputData = workerParams.getInputData();
            remoteConfigUrl = inputData.getString("remote_config_url");
            remotePreferences = BasePreferences.get("remote_configs");
        }

        @Override
        public Result doWork() {
            if (!TextUtils.isEmpty(remoteConfigUrl) && remotePreferences != null) {
                String json = requestContent(remoteConfigUrl);

                if (!TextUtils.isEmpty(json)) {
                    Map<String, Object> object = JsonFlattener.flattenAsMap(json);
                    BaseLaunchingInfo baseLaunchingInfo = parseLaunchingInfo(json);
                    object.put("base_launching_info", gson.toJson(baseLaunchingInfo));
                    storeAll(remotePreferences, object);
                }

                // Reports success even when the response was empty; failure comes only when no URL
                // arrived.
                return Result.success();
            }

            return Result.failure();
        }
    }
}
