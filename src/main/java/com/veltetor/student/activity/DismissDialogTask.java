/*
 * Runnable that dismisses the activity's progress dialog only if one exists and is showing, so an
 * early or repeated run does nothing.
 */
package com.veltetor.student.activity;

class DismissDialogTask implements Runnable {
    final HandlingPictureActivity activity;

    DismissDialogTask(HandlingPictureActivity owner) {
        this.activity = owner;
    }

    public void run() {
        if (activity.progressDialog == null) return;
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
