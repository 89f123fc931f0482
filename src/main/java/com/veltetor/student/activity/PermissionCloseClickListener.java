/*
 * The close button finishes PermissionCheckerActivity with AppConstants.permissionDenied, the
 * result a cancelled dialog also gives through PermissionCancelListener, so the caller sees both
 * exits alike.
 */
package com.veltetor.student.activity;

import android.content.DialogInterface;

import com.veltetor.student.common.AppConstants;

/**
 * The settings dialog's close button: the request ends as denied.
 */
class PermissionCloseClickListener implements DialogInterface.OnClickListener {
    final PermissionCheckerActivity activity;

    PermissionCloseClickListener(PermissionCheckerActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult(AppConstants.permissionDenied);
    }
}
