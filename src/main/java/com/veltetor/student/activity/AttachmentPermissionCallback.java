/*
 * Holds the arguments for openUploadSourceWithLink until the storage permission result arrives,
 * then passes them on unchanged when it is granted.
 */
package com.veltetor.student.activity;

import com.veltetor.student.common.PermissionListener;

/**
 * With storage granted, opens the comment attachment's source.
 */
class AttachmentPermissionCallback implements PermissionListener {
    final PopupActivity activity;
    final String source;
    final String token;
    final String caption;
    final String description;
    final long totalLimit;
    final long fileLimit;

    /**
     * All values are captured when the permission is requested, so the source opened on a grant
     * uses them even if the activity's state changes meanwhile.
     */
    AttachmentPermissionCallback(PopupActivity owner, String source, String token, String caption, String description,
                                 long totalLimit, long fileLimit) {
        this.activity = owner;
        this.source = source;
        this.token = token;
        this.caption = caption;
        this.description = description;
        this.totalLimit = totalLimit;
        this.fileLimit = fileLimit;
    }

    @Override
    public void onPermissionGranted() {
        activity.openUploadSourceWithLink(source, token, caption, description, totalLimit, fileLimit);
    }

    /**
     * A denial is silent: nothing opens and no message is shown from here.
     */
    @Override
    public void onPermissionDenied() {
    }
}
