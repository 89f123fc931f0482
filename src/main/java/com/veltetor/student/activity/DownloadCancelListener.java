package com.veltetor.student.activity;

import android.content.DialogInterface;

/**
 * The dialog's cancel button: the dialog closes and nothing else happens.
 */
class DownloadCancelListener implements DialogInterface.OnClickListener {
    final PopupActivity activity;

    DownloadCancelListener(PopupActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
