/*
 * Builds one JSON body per report call and POSTs it to serverUrl under the payload's project id
 * and the zone's value. The body starts from the payload's own fields plus the SDK version, then
 * adds each feature whose name is not in the disabled list. The context is narrowed to the
 * application context at construction. A missing system service, a missing package or a
 * SecurityException makes a collector yield partial data, null or an empty list rather than
 * failing the whole upload.
 */
package com.pridalio.android.collector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pridalio.android.AppLogger;
import com.pridalio.android.ServiceZone;
import com.pridalio.android.ToastSdk;
import com.pridalio.android.http.HttpExecutor;
import com.pridalio.android.http.HttpRequest;
import com.pridalio.android.http.HttpResponse;
import com.pridalio.android.bluetooth.BluetoothDeviceInfo;
import com.pridalio.android.bluetooth.BluetoothUtils;
import com.pridalio.android.packagesize.PackageSizeReader;
import com.pridalio.android.launching.EventPayload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Set;

/**
 * Collects the app details, the MAC address and the paired Bluetooth devices and uploads them to
 * the data-collection server; a feature named in the disabled list is left out.
 */
public class DataCollector {
    /**
     * The data-collection server; a setting, so a run can point it elsewhere.
     */
    public static String serverUrl = "https://api-nbi.cloud.pridalio.com";

    private static final String TAG = "ToastDataCollector";

    private final Context context;
    private final ServiceZone serviceZone;

    public DataCollector(Context context, ServiceZone serviceZone) {
        this.context = context.getApplicationContext();
        this.serviceZone = serviceZone;
    }

    /**
     * A null disabled list disables nothing. Network and server failures are only logged.
     */
    public void report(EventPayload payload, List<String> disabled) throws MalformedURLException {
        // Built before the try, so a bad serverUrl throws MalformedURLException to the caller
        // instead of being logged; e.g. project p1 in the default zone gives serverUrl followed by
        // /v1/projects/p1/app-details?zone=default.
        URL url = new URL(serverUrl + "/v1/projects/" + payload.getProjectId() + "/app-details?zone="
                + serviceZone.getValue());
        try {
            JSONObject body = payload.toJson().put("sdkVersion", ToastSdk.getVersion());
            if (isEnabled(DataKey.APP_DETAIL, disabled)) {
                body.put(DataKey.APP_DETAIL.getFeatureName(), collectAppDetail());
            }
            if (isEnabled(DataKey.MAC_ADDRESS, disabled)) {
                // putOpt skips the key when the MAC address is null, so the body then has no
                // macAddress field at all rather than a JSON null.
                body.putOpt(DataKey.MAC_ADDRESS.getFeatureName(), collectMacAddress());
            }
            if (isEnabled(DataKey.BLUETOOTH_LIST, disabled)) {
                body.put(DataKey.BLUETOOTH_LIST.getFeatureName(), collectBluetoothList());
            }
            // Blocks the calling thread for the whole exchange, up to the executor's connect and
            // read timeouts.
            HttpResponse response = HttpExecutor.execute(HttpRequest.newBuilder()
                    .setHeader("Content-Type", "application/json")
                    .setMethod("POST")
                    .setUrl(url.toString())
                    .setBody(body.toString())
                    .build());
            // The status code is not inspected: a 4xx or 5xx reply is logged the same way as a
            // success.
            AppLogger.info(TAG, "Upload response: " + response);
        } catch (IOException | JSONException e) {
            AppLogger.error(TAG, "Failed to upload the collected data.", e);
        }
    }

    private static boolean isEnabled(DataKey key, List<String> disabled) {
        // A feature is left out only when its exact name, such as macAddress, is in the list;
        // List.contains compares with equals, so matching is case-sensitive.
        return disabled == null || !disabled.contains(key.getFeatureName());
    }

    private JSONObject collectAppDetail() throws JSONException {
        JSONObject detail = new JSONObject().put("packageName", context.getPackageName());
        try {
            // Flag 0 asks for the basic package info with no extra sections.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            detail.put("versionName", info.versionName)
                  .put("versionCode", info.versionCode)
                  .put("firstInstallTime", info.firstInstallTime)
                  .put("lastUpdateTime", info.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.error(TAG, "Package info not found.", e);
        }
        // packageSize is added even when the package info lookup failed, so the object holds at
        // least packageName and packageSize.
        return detail.put("packageSize", PackageSizeReader.getPackageSize(context));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String collectMacAddress() {
        // getSystemService can return null, which the check on the next line turns into a null
        // address.
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            WifiInfo info = manager != null ? manager.getConnectionInfo() : null;
            return info != null ? info.getMacAddress() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    private JSONArray collectBluetoothList() throws JSONException {
        JSONArray list = new JSONArray();
        Set<BluetoothDeviceInfo> devices;
        try {
            // A SecurityException here yields an empty list, so the bluetoothList key is still
            // sent, as [].
            devices = BluetoothUtils.getPairedDevices();
        } catch (SecurityException e) {
            return list;
        }
        if (devices != null) {
            for (BluetoothDeviceInfo device : devices) {
                // putOpt leaves out the name key for a device whose name is null; type and
                // bondState are always written.
                list.put(new JSONObject()
                        .putOpt("name", device.getName())
                        .put("type", device.getType())
                        .put("bondState", device.getBondState()));
            }
        }
        return list;
    }
}
