package com.veltetor.student.activity;

import android.content.DialogInterface;

/**
 * The dialog's cancel button: the dialog closes and nothing else happens.
 */
class AlertCancelListener implements DialogInterface.OnClickListener {
    final PopupActivity activity;

    AlertCancelListener(PopupActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
