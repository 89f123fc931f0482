package com.veltetor.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's settings page; the permissions are checked again when the user comes back.
 */
class PermissionSettingsClickListener implements DialogInterface.OnClickListener {
    final PermissionCheckerActivity activity;

    PermissionSettingsClickListener(PermissionCheckerActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.waitingForSettings = true;
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
