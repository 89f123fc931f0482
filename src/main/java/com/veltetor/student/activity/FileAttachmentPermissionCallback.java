/*
 * Holds the board attachment's arguments until the storage permission result arrives, then passes
 * them unchanged to openUploadSource when it is granted.
 */
package com.veltetor.student.activity;

import com.veltetor.student.common.PermissionListener;

/**
 * With storage granted, opens the board attachment's source.
 */
class FileAttachmentPermissionCallback implements PermissionListener {
    final PopupActivity activity;
    final String source;
    final String key;
    final long totalLimit;
    final long used;
    final long fileLimit;

    FileAttachmentPermissionCallback(PopupActivity owner, String source, String key, long totalLimit, long used, long fileLimit) {
        this.activity = owner;
        this.source = source;
        this.key = key;
        this.totalLimit = totalLimit;
        this.used = used;
        this.fileLimit = fileLimit;
    }

    @Override
    public void onPermissionGranted() {
        activity.openUploadSource(source, key, totalLimit, used, fileLimit);
    }

    /**
     * A denial is silent: no source opens and no message is shown from here.
     */
    @Override
    public void onPermissionDenied() {
    }
}
