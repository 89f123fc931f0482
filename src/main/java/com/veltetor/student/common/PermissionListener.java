package com.veltetor.student.common;

/**
 * Hears how a PermissionRequest ended.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied();
}
