/*
 * Clears the transcode dialog's title and progress, then dismisses it if it is showing.
 */
package com.veltetor.student.activity;

class ResetProgressRunnable implements Runnable {
    final PopupActivity activity;

    ResetProgressRunnable(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.transcodeProgressDialog.setTitle("");
        activity.transcodeProgressDialog.setProgress(0);
        if (activity.transcodeProgressDialog.isShowing()) {
            activity.transcodeProgressDialog.dismiss();
        }
    }
}
