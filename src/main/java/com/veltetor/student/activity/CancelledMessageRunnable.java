/*
 * Shows the board-video cancelled toast through the listener's activity; PopupUploadStatusListener
 * posts it shortly after a transcode reports cancellation.
 */
package com.veltetor.student.activity;

import com.veltetor.student.R;

class CancelledMessageRunnable implements Runnable {
    final PopupUploadStatusListener listener;

    CancelledMessageRunnable(PopupUploadStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showToast(listener.activity.getString(R.string.BOARD_VIDEO_CANCELLED));
    }
}
