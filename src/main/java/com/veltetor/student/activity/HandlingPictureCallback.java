/*
 * Maps horizontal swipes from the gesture handler to picture navigation: left shows the next
 * picture and right the previous one, while vertical swipes do nothing.
 */
package com.veltetor.student.activity;

class HandlingPictureCallback extends TouchGestureHandler {
    HandlingPictureCallback(HandlingPictureActivity activity, android.content.Context context) {
        super(activity, context);
    }

    @Override
    public void onSwipeLeft() {
        activity.showNextPicture();
    }

    @Override
    public void onSwipeRight() {
        activity.showPreviousPicture();
    }

    @Override
    public void onSwipeUp() {
    }

    @Override
    public void onSwipeDown() {
    }
}
