/*
 * Dialog listener that stops the active video work. A running transcode is cancelled and the
 * transcode dialog reset to an empty title and zero progress; otherwise the upload is cancelled.
 */
package com.veltetor.student.activity;

class PopupRetryClickListener implements android.content.DialogInterface.OnClickListener {
    final PopupActivity activity;

    PopupRetryClickListener(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        if (activity.videoTranscoder != null && activity.videoTranscoder.isRunning()) {
            activity.cancelTranscode();
            activity.transcodeProgressDialog.setTitle("");
            activity.transcodeProgressDialog.setProgress(0);
        }
        else {
            activity.cancelUpload();
        }
    }
}
