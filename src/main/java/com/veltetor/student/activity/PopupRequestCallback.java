/*
 * Receives the outcome of a popup upload request. On success or failure it releases whichever
 * uploaders exist, dismisses the progress dialog, and hands the JSON result or the error to the
 * activity. It then clears the comment and video upload flags. Byte progress updates go to the
 * transcode dialog, but only while it is showing.
 */
package com.veltetor.student.activity;

class PopupRequestCallback implements com.veltetor.student.request.RequestCallback {
    final PopupActivity activity;

    PopupRequestCallback(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(org.json.JSONObject json, String url, com.loopj.android.http.RequestParams params) {
        if (activity.fileUploader != null) {
            activity.fileUploader.release();
        }
        if (activity.boardUploader != null) {
            activity.boardUploader.release();
        }
        activity.dismissProgressDialog();
        activity.onUploadResult(json);
        activity.isCommentUpload = false;
        activity.isVideoUpload = false;
    }

    @Override
    public void onFailure(Throwable error, String url, String message, com.loopj.android.http.RequestParams params) {
        if (activity.fileUploader != null) {
            activity.fileUploader.release();
        }
        if (activity.boardUploader != null) {
            activity.boardUploader.release();
        }
        activity.dismissProgressDialog();
        activity.onUploadError(error, url);
        activity.isCommentUpload = false;
        activity.isVideoUpload = false;
    }

    @Override
    public void onWarning(String message) {
    }

    @Override
    public void onProgress(long bytes, long total) {
        if (activity.transcodeProgressDialog.isShowing()) {
            activity.transcodeProgressDialog.setMax(100);
            // bytes is multiplied before dividing to keep integer precision: 512 of 2048 bytes
            // gives 51200 / 2048 = 25 percent. The max is set to 100 on each call so the value
            // matches that scale.
            int percent = (int) ((bytes * 100L) / total);
            activity.transcodeProgressDialog.setProgress(percent);
        }
    }
}
