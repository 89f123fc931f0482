/*
 * Continues the gallery flow on the permission result: a grant loads the images, and a denial
 * shows a warning toast and closes the gallery activity.
 */
package com.veltetor.student.activity;

import com.veltetor.student.R;
import com.veltetor.student.common.PermissionListener;

class GalleryPermissionListener implements PermissionListener {
    final GalleryActivity activity;

    GalleryPermissionListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        activity.loadImages();
    }

    @Override
    public void onPermissionDenied() {
        activity.showToast(activity.getString(R.string.PERMISSION_WARN_GALLERY));
        activity.finish();
    }
}
