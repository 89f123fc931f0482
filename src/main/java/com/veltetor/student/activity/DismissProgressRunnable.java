/*
 * Resets the upload progress dialog to zero and dismisses it if it is showing, ignoring any
 * IllegalArgumentException thrown by dismiss.
 */
package com.veltetor.student.activity;

class DismissProgressRunnable implements Runnable {
    final PopupActivity activity;

    DismissProgressRunnable(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uploadProgressDialog.setProgress(0);
        if (activity.uploadProgressDialog.isShowing()) {
            try {
                activity.uploadProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
