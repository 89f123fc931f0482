/*
 * Asks the server for the latest app version and fills one shared MessageInfo with the outcome,
 * blocking the caller until a reply arrives or a timeout passes. The constructor calls
 * ensureRequest, which reads the installed version name and creates the request and the result
 * object once. fetchVersion starts VersionFetchTask on a new thread and waits on lock.
 * VersionCheckListener routes the reply to onResponse, onFailure or onMessage, which fill the
 * result, set responded and wake the waiter. The MessageInfo fields are reused: position holds a
 * status code, selected the notice flag, label the latest version, enabled the required flag and
 * iconUrl the update link.
 */
package com.veltetor.student.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.widget.Toast;

import com.veltetor.student.R;
import com.veltetor.student.model.MessageInfo;
import com.veltetor.student.request.HttpHelper;
import com.veltetor.student.request.RequestCallback;
import com.veltetor.student.request.VersionRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version Check at Aplication Version Info.
 */
public class VersionChecker {

    /** Context */
    private Context context;
    /** Debug mode */
    private boolean debugMode;
    /** Check version request */
    VersionRequest requestTask;
    /** Notifier */
    private final Object lock = new Object();
    /** Boolean flag **/
    private boolean responded = false;
    /** RequestCallback **/
    private RequestCallback listener = new VersionCheckListener(this);

    /** Application version info */
    private MessageInfo result;

    /**
     * Constructor.
     *
     * @param context
     */
    public VersionChecker(Context context, boolean debugMode) {
        this.context = context;
        this.debugMode = debugMode;

        ensureRequest();
    }

    /**
     * Ensure request
     */
    public void ensureRequest() {
        // Stays empty if the package lookup throws, because that exception is swallowed.
        String currentVersion = "";

        //getting current version
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersion = packageInfo.versionName;
        } catch (Exception e) {
        }

        // Version Request
        if (requestTask == null) {
            // Created only once, so later calls reuse the same request and the version read the
            // first time.
            requestTask = new VersionRequest(context, listener, debugMode, currentVersion);
        }

        if (result == null) {
            result = new MessageInfo();;
        }
    }

    /**
     * Fetch version info, waiting for the response
     *
     * @return
     */
    public MessageInfo fetchVersion() {
        // Clears any hint from an earlier call, since onMessage may set a new one during this
        // request.
        result.setHint("");
        synchronized (lock) {
            // The flag is reset and the thread started while lock is held. The callbacks need lock
            // before they can notify, and wait releases it, so a fast reply cannot notify before
            // the wait begins.
            responded = false;
            new Thread(new VersionFetchTask(this)).start();

            try {
                // Waits at most 6000 ms. A timeout, early wake-up or interrupt falls through to
                // the check below.
                lock.wait(6000);
            } catch (InterruptedException e) {
                Log.e(e.toString(), e.getMessage());
            }
        }

        // Covers a timeout, and also a reply whose JSON lacked a field, because that path notifies
        // without setting responded.
        if (!responded) {
            result.setPosition(AppConstants.resultNetworkError);
            result.setSelected(false);
            result.setLabel("");
            result.setEnabled(false);
            result.setIconUrl("");
        }

        // networkNone (100) is written only by onFailure when the message matches the no-network
        // string.
        if (result.getPosition() == AppConstants.networkNone) {
            Toast.makeText(context, context.getText(R.string.ERROR_NETWORK_STATUS), Toast.LENGTH_SHORT).show();
        }

        // The same object is returned on every call and overwritten by the next one.
        return result;
    }


    /**
     * On response
     * Set MessageInfo with version data.
     *
     * @param json
     */
    public void onResponse(JSONObject json) {

        // This local String shadows the field, so the MessageInfo is reached as this.result below.
        String result = null;
        String latestVersion = null;
        String noticeUpdate = null;
        String requiredUpdate = null;
        String updateUrl = null;
        try {
            // getString throws if any of the five keys is missing. The catch then wakes the waiter
            // without setting responded, and fetchVersion reports a network error.
            result = json.getString("result");
            latestVersion = json.getString("latest_version");
            noticeUpdate = json.getString("notice_update");
            requiredUpdate = json.getString("required_update");
            updateUrl = json.getString("update_url");
        } catch (JSONException e) {
            HttpHelper.release();
            synchronized (lock) {
                lock.notifyAll();
            }
            return;
        }

        // Result SUCCESS
        if ("SUCCESS".equals(result)) {
            this.result.setPosition(AppConstants.resultSuccess);
            // Only the exact string "Y" gives true. Any other value gives false.
            this.result.setSelected("Y".equals(noticeUpdate));
            this.result.setLabel(latestVersion);
            this.result.setEnabled("Y".equals(requiredUpdate));
            this.result.setIconUrl(updateUrl);
            // Result FAILURE_SERVER
        } else if ("FAILURE_SERVER".equals(result) || "FAILURE".equals(result)) {
            this.result.setPosition(AppConstants.resultFailure);
            this.result.setSelected(false);
            this.result.setLabel("");
            this.result.setEnabled(false);
            this.result.setIconUrl("");
            // Other Result
        } else {
            // For an unknown result string the MessageInfo fields are left as they were, yet
            // responded is still set, so fetchVersion returns whatever values remain from before.
            HttpHelper.release();
        }
        responded = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * on Failure
     *
     * @param message
     */
    public void onFailure(String message) {
        // A null message is treated as empty, so the equals call below cannot throw.
        if (message == null) {
            message = "";
        }

        // Matching the localized no-network text marks the result networkNone, which makes
        // fetchVersion show a toast. Any other text gives resultNetworkError.
        if (message.equals(context.getString(R.string.ERROR_NETWORK_STATUS))) {
            result.setPosition(AppConstants.networkNone);
        } else {
            result.setPosition(AppConstants.resultNetworkError);
        }
        result.setSelected(false);
        result.setLabel("");
        result.setEnabled(false);
        result.setIconUrl("");

        responded = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * on message
     *
     */
    public void onMessage(String message) {
        // The warning is kept as the hint, which fetchVersion clears at the start of each call.
        result.setHint(message);
    }

}
