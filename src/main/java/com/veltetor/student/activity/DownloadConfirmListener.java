/*
 * The confirm button reads pendingDownloadUrl when it is clicked, not when the dialog is built, so
 * it starts whatever URL was stored there last.
 */
package com.veltetor.student.activity;

import android.content.DialogInterface;

/**
 * Starts the download the confirm dialog asked about.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final PopupActivity activity;

    DownloadConfirmListener(PopupActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startDownload(activity.pendingDownloadUrl);
    }
}
