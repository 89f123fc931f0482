/*
 * Cancelling the settings dialog, for example with back or an outside touch, finishes
 * PermissionCheckerActivity with AppConstants.permissionDenied, the same result its close button
 * gives.
 */
package com.veltetor.student.activity;

import android.content.DialogInterface;

import com.veltetor.student.common.AppConstants;

/**
 * A cancelled settings dialog ends the request as denied.
 */
class PermissionCancelListener implements DialogInterface.OnCancelListener {
    final PermissionCheckerActivity activity;

    PermissionCancelListener(PermissionCheckerActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finishWithResult(AppConstants.permissionDenied);
    }
}
