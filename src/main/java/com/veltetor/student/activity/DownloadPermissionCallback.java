/*
 * Keeps the URL until the storage permission result arrives; a grant passes it to confirmDownload,
 * so the user is asked before any download, and a denial does nothing.
 */
package com.veltetor.student.activity;

import com.veltetor.student.common.PermissionListener;

/**
 * With storage granted, asks whether to download the file.
 */
class DownloadPermissionCallback implements PermissionListener {
    final PopupActivity activity;
    final String url;

    DownloadPermissionCallback(PopupActivity owner, String url) {
        this.activity = owner;
        this.url = url;
    }

    @Override
    public void onPermissionGranted() {
        activity.confirmDownload(url);
    }

    @Override
    public void onPermissionDenied() {
    }
}
