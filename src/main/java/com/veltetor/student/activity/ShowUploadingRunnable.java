/*
 * Switches the shared transcode dialog to upload mode. It hides the dialog, resets progress,
 * retitles it for uploading and shows it again, skipping all of this while the activity is
 * finishing.
 */
package com.veltetor.student.activity;

import com.veltetor.student.R;

class ShowUploadingRunnable implements Runnable {
    final PopupActivity activity;

    ShowUploadingRunnable(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        String message = activity.getString(R.string.BOARD_UPLOADING_VIDEO);

        activity.transcodeProgressDialog.hide();
        activity.transcodeProgressDialog.setProgress(0);
        activity.transcodeProgressDialog.setTitle(message);
        activity.transcodeProgressDialog.show();

        // The button lookup comes after show, since the dialog's buttons exist only once it has
        // been shown.
        activity.transcodeProgressDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setVisibility(android.view.View.VISIBLE);
        activity.transcodeProgressDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
    }
}
