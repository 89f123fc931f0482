/*
 * Dialog button listener with an empty body; pressing the button just lets the dialog close as it
 * normally does.
 */
package com.veltetor.student.activity;

class HandlingPictureEmptyClickListener implements android.content.DialogInterface.OnClickListener {
    final HandlingPictureActivity activity;

    HandlingPictureEmptyClickListener(HandlingPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
    }
}
