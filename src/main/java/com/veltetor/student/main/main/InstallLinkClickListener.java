/*
 * Dialog button handler that shows a toast telling the user to open the file after installing the
 * linked app, then opens the Play Store details page for that package.
 */
package com.veltetor.student.main.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.veltetor.student.R;

class InstallLinkClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String appPackage;

    InstallLinkClickListener(final MainActivity activity, final String appPackage) {
        this.activity = activity;
        this.appPackage = appPackage;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.showToast(
                this.activity.getString(R.string.INFO_OPEN_FILE_AFTER_INSTALL_LINKED_APP),
                false
        );
        // The package name is appended as the id query value without encoding, e.g. package a.b
        // becomes id=a.b.
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + this.appPackage)));
    }
}
