/*
 * Collects permission names, then request registers this object on MainThreadBus and starts
 * PermissionCheckerActivity with them. The Integer result posted on the bus arrives at onResult,
 * which unregisters and calls the listener. addPermission calls must come before request, since
 * the list is put into the intent at that point.
 */
package com.veltetor.student.common;

import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.veltetor.student.activity.PermissionCheckerActivity;

import java.util.ArrayList;

/**
 * Asks for runtime permissions through PermissionCheckerActivity and hands its answer, posted on
 * MainThreadBus, to the listener. setRationale and setMessage are the same call.
 */
public class PermissionRequest {
    private final Context context;
    private final PermissionListener listener;
    private final ArrayList<String> permissions = new ArrayList<>();
    private String rationale = "";

    public PermissionRequest(Context context, PermissionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public PermissionRequest addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void setRationale(String rationale) {
        this.rationale = rationale;
    }

    public void setMessage(String message) {
        setRationale(message);
    }

    /**
     * Call on the main thread.
     */
    public void request() {
        // One blank rationale per permission keeps rationaleList the same length as
        // permissionList; the single rationale string travels in its own extra.
        ArrayList<String> rationales = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            rationales.add("");
        }
        MainThreadBus.getInstance().register(this);
        Intent intent = new Intent(context, PermissionCheckerActivity.class)
                .putExtra("permissionList", permissions)
                .putExtra("rationaleList", rationales)
                .putExtra("rationale", rationale);
        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Subscribe
    public void onResult(Integer result) {
        // Unregistering first means a later Integer on the bus does not reach this request, so the
        // listener hears once per request.
        MainThreadBus.getInstance().unregister(this);
        if (result == AppConstants.permissionGranted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }
}
