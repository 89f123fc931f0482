/*
 * Opens the shared transcode dialog for either transcoding or uploading, titled to match. It does
 * nothing when the dialog is missing or already showing, or when the activity is finishing.
 */
package com.veltetor.student.activity;

import com.veltetor.student.R;

class ShowProgressRunnable implements Runnable {
    final PopupActivity activity;
    final boolean transcoding;

    ShowProgressRunnable(PopupActivity activity, boolean transcoding) {
        this.activity = activity;
        this.transcoding = transcoding;
    }

    @Override
    public void run() {
        // A dialog that is already visible is left alone, so its title and progress are not reset
        // in the middle of an operation.
        if (activity.transcodeProgressDialog != null && !activity.transcodeProgressDialog.isShowing()) {
            if (activity.isFinishing()) {
                return;
            }
            String message = transcoding ? activity.getString(R.string.BOARD_TRANSCODING_VIDEO) : activity.getString(R.string.BOARD_UPLOADING_VIDEO);
            activity.transcodeProgressDialog.setProgress(0);
            activity.transcodeProgressDialog.setTitle(message);
            activity.transcodeProgressDialog.show();
            // getButton returns the button only after show has created the dialog's views, so
            // these calls must follow show; both modes make the negative button visible and
            // enabled.
            if (transcoding) {
                activity.transcodeProgressDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setVisibility(android.view.View.VISIBLE);
                activity.transcodeProgressDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
            }
            else {
                activity.transcodeProgressDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setVisibility(android.view.View.VISIBLE);
                activity.transcodeProgressDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
            }
        }
    }
}
