package com.veltetor.student.activity;

/**
 * The editor's gesture helper; the swipes themselves are read by TouchGestureHandler.
 */
class GestureHelper {
    final HandlingPictureActivity activity;

    GestureHelper(HandlingPictureActivity owner) {
        this.activity = owner;
    }
}
