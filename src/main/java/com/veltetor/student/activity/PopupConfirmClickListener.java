/*
 * Dialog button listener that clears the popup's pending upload queues through resetUploadQueues
 * when pressed.
 */
package com.veltetor.student.activity;

class PopupConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final PopupActivity activity;

    PopupConfirmClickListener(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        activity.resetUploadQueues();
    }
}
