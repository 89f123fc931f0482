/*
 * Dialog button listener that asks the owning activity to save its edited picture, whatever button
 * index is passed in.
 */
package com.veltetor.student.activity;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final HandlingPictureActivity activity;

    DialogConfirmListener(HandlingPictureActivity owner) {
        this.activity = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.saveEditedPicture();
    }
}
