/*
 * Reacts to status codes from the video transcoder. Cancellation dismisses the progress dialog and
 * shows a toast shortly after. Completion fills the progress, schedules hiding the dialog and
 * uploads the output file. Progress codes move the transcode dialog.
 */
package com.veltetor.student.activity;

class PopupUploadStatusListener implements com.veltetor.student.common.StatusCallback {
    final PopupActivity activity;

    PopupUploadStatusListener(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(String file, int code, String value) {
        if (code == com.veltetor.student.common.AppConstants.transcodeCancelled) {
            activity.dismissProgressDialog();
            // The toast is posted 10 ms later on the activity's handler instead of shown inline.
            activity.handler.postDelayed(new CancelledMessageRunnable(this), 10L);
        }
        else if (code == com.veltetor.student.common.AppConstants.transcodeFinished) {
            activity.transcodeProgressDialog.setProgress(100);
            activity.hideProgressLater();
            java.io.File cacheFile = null;
            // If the transcoder's cache path can't be read, cacheFile stays null and the upload
            // goes ahead without it; value holds the output file path.
            try {
                String cachePath = activity.videoTranscoder.getCachePath();
                cacheFile = new java.io.File(cachePath);
            }
            catch(Exception e) {
            }
            activity.uploadVideoFile(new java.io.File(value), cacheFile);
        }
        else if (code == com.veltetor.student.common.AppConstants.transcodeProgress) {
            // Here value is a decimal percentage string; Integer.parseInt throws
            // NumberFormatException for anything else.
            activity.transcodeProgressDialog.setProgress(Integer.parseInt(value));
            activity.logDebug(activity.transcodeProgressDialog.getProgress() + " / " + activity.transcodeProgressDialog.getMax());
        }
    }
}
