package com.veltetor.student.activity;

class HandlingPictureCallback extends TouchGestureHandler {
    final HandlingPictureActivity activity2;

    HandlingPictureCallback(HandlingPictureActivity activity, android.content.Context context) {
        super(activity, context);
        this.activity2 = activity;
    }

    /**
     * A left swipe shows the next picture and a right swipe the previous one. Vertical swipes do
     * nothing.
     */
    @Override
    public void onSwipeLeft() {
        activity2.showNextPicture();
    }

    @Override
    public void onSwipeRight() {
        activity2.showPreviousPicture();
    }

    @Override
    public void onSwipeUp() {
    }

    @Override
    public void onSwipeDown() {
    }
}
