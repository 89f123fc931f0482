package com.pridalio.android.toastappbase.launching;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Build;

import com.pridalio.android.toastappbase.httpclient.HttpsRequest;
import com.pridalio.android.toastappbase.log.BaseLog;
import com.pridalio.android.toastappbase.preference.BasePreferences;
import com.pridalio.android.toastappbase.preference.Preferences;
import com.pridalio.android.toastappbase.util.BaseUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The {@code BaseLaunching} is a class that allows to use base functionalities of Launching.
 * BaseLaunching provides the minimum APIs to check an updated version of the Launching service.
 */
public enum BaseLaunching {
    /**
     * Single enum instance; the launching and remote config objects below are static and shared
     * with it.
     */
    instance;

    private static final Preferences preferences = BasePreferences.get(BaseLaunching.class.getName());
    /**
     * Created on the first getLaunching call and kept for the process. It captures appVersion at
     * that moment, so the first call should come after init.
     */
    private static Launching launching;
    /**
     * Created by getRemoteConfig with the launchingUrl current at that moment. A call before init
     * fixes it to the empty URL.
     */
    private static RemoteConfig remoteConfig;

    private String appKey;
    private boolean initialized = false;
    private static String launchingUrl = "";
    private static String appVersion;

    /**
     * Builds the launching URL; appVersion must already be set. Example: appKey "k", SDK 30 and
     * model "Pixel 5" give ...AOSVersion=30&Model=Pixel+5&..., since URLEncoder encodes a space as
     * a plus.
     */
    private String buildLaunchingUrl(Application application, Map<String, String> customParams) {
        String launchingUrl = "https://api-lnc.cloud.pridalio.com/launching/v2/application/%s/launching?AOSVersion=%d&Model=%s&AppVersion=%s&Installer=%s";
        String packageName = BaseUtil.getApplicationInstallerPackageName(application);

        try {
            String model = URLEncoder.encode(Build.MODEL, "UTF-8");
            String version = URLEncoder.encode(appVersion, "UTF-8");
            String installer = URLEncoder.encode(packageName, "UTF-8");

            // Argument order must follow the placeholders: appKey, the SDK level as %d, then the
            // three encoded strings.
            String url = String.format(launchingUrl, appKey, Build.VERSION.SDK_INT, model, version, installer);

            StringBuilder stringBuilder = new StringBuilder(url);

            // Null means no extras; the two-argument init passes an empty map instead.
            if ( customParams != null ) {
                for (Map.Entry<String, String> entry : customParams.entrySet()) {
                    // Keys are appended as given and only values are encoded, so keys must already
                    // be URL-safe.
                    String key = entry.getKey();
                    String value = URLEncoder.encode(entry.getValue(),"UTF-8");

                    stringBuilder.append("&");
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(value);
                }
            }

            return stringBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            BaseLog.w(new Exception("BaseLaunching is unavailable because of invalid url. Build.MODEL = [" + Build.MODEL + "], appVersionName = [" + appVersion + "]", e));
            return String.format(launchingUrl, appKey, Build.VERSION.SDK_INT, "", "");
        }
    }

    public static Launching getLaunching() {
        synchronized (BaseLaunching.class) {
            if (launching == null) {
                launching = new LaunchingImpl(getRemoteConfig(), preferences, appVersion);
            }
        }
        return launching;
    }

    public static RemoteConfig getRemoteConfig() {
        synchronized (BaseLaunching.class) {
            if (remoteConfig == null) {
                remoteConfig = new RemoteConfigImpl(launchingUrl);
            }

            return remoteConfig;
        }
    }

    /**
     * Initailize BaseLaunching to work the functionality's of BaseLaunching.
     *
     * @param application the {@link Application},
     *                    used to for life cycle callback.
     * @param appKey {@link String}, used to distinguish this application.
     * @return true if BaseLaunching is initialized,
     * otherwise return false.
     */
    public boolean init(Application application, String appKey) {
        return init(application, appKey, new HashMap<String, String>());
    }

    /**
     * Initializes BaseLaunching to work the functionality's of BaseLaunching.
     *
     * @param application the {@link Application},
     *                    used to for life cycle callback.
     * @param appKey {@link String}, used to distinguish this application.
     * @param customParams {@link Map}, used to customized parameters.
     * @return {@code true} if BaseLaunching is initialized, otherwise {@code false}.
     */
    public boolean init(Application application, String appKey, Map<String, String> customParams) {
        // A second call is ignored and keeps the first appKey, version and URL.
        if (initialized) {
            BaseLog.i("BaseLaunching is already initialized.");
            return false;
        }

        this.appKey = appKey;
        // AppStateChecker receives both callback kinds; wasInBackground reads its state.
        application.registerActivityLifecycleCallbacks(AppStateChecker.instance);
        application.registerComponentCallbacks(AppStateChecker.instance);

        // Must come before buildLaunchingUrl, which encodes appVersion into the URL.
        appVersion = BaseUtil.getApplicationVersionName(application.getApplicationContext());
        launchingUrl = buildLaunchingUrl(application, customParams);
        // Set last, so checkUpdate proceeds only after the URL has been built.
        initialized = true;
        return true;
    }

    /**
     * Checks the update status in the background and notifies the {@code listener}.
     *
     * @param listener the {@link BaseLaunchingListener} to be invoked.
     */
    public void checkUpdate(BaseLaunchingListener listener) {
        if (!initialized) {
            BaseLog.w(new Throwable("BaseLaunching isn't initialized."));
            return;
        }

        // Each call makes a fresh request, and the pooled executor lets several checks run at
        // once.
        HttpsRequest request = new HttpsRequest(launchingUrl);

        new DefaultLaunchingCheckTask(listener, preferences, appVersion, request).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * After a request to Launching, notifies the update status to the {@code listener}.
     *
     * @param listener the {@link BaseLaunchingExListener} to be invoked.
     * @param dataClass the {@link Class} handed to the update check.
     */
    public void checkUpdate(BaseLaunchingExListener listener, Class dataClass) {
        if (!initialized) {
            BaseLog.w(new Throwable("BaseLaunching isn't initialized."));
            return;
        }

        HttpsRequest request = new HttpsRequest(launchingUrl);
        new CustomLaunchingCheckTask(listener, preferences, appVersion, dataClass, request).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the remote config and returns the update state.
     *
     * @return BaseLaunchingResult update state.
     */
    public BaseLaunchingResult checkUpdate() {
        if (!initialized) {
            BaseLog.w(new Throwable("BaseLaunching isn't initialized."));
            return BaseLaunchingResult.None;
        }

        // fetch() also reschedules the periodic background fetch on every call. The result is then
        // resolved from the launching info that RemoteConfig holds.
        getRemoteConfig().fetch().onErrorComplete().subscribe();
        return getLaunching().getUpdateResult();
    }

    /**
     * A function to postpone the update.
     *
     * @param info {@link BaseLaunchingInfo}, the information to postpone the update.
     */
    public void postpone(BaseLaunchingInfo info) {
        // There is no initialized check here; this only records the postpone time through
        // Launching.
        getLaunching().postpone(info);
    }

    /**
     * A function to postpone the specific notice.
     *
     * @param noticeId {@code long}, an id to postpone the specific notice.
     */
    public void postponeNotice(long noticeId) {
        getLaunching().postponeNotice(noticeId);
    }

    /**
     * Returns true if the application was put in background before.
     *
     * @return true if app was in background before,
     * otherwise return false.
     */
    public boolean wasInBackground() {
        return AppStateChecker.instance.wasInBackground();
    }
}
