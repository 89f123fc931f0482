/*
 * Permission result callback: a grant needs no action, while a denial shows a short warning toast
 * from a string resource and then finishes the owning activity.
 */
package com.veltetor.student.activity;

import com.veltetor.student.R;
import com.veltetor.student.common.PermissionListener;

class PermissionCallback implements PermissionListener {
    final HandlingPictureActivity activity;

    PermissionCallback(HandlingPictureActivity owner) {
        this.activity = owner;
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied() {
        activity.showShortToast(activity.getString(R.string.PERMISSION_WARN_WOW_CAMERA));
        activity.finish();
    }
}
