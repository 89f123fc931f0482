/*
 * Touch listener that hands every touch event to a gesture detector, whose callbacks go to a
 * forwarder holding this handler. The four swipe hooks do nothing unless a subclass overrides
 * them.
 */
package com.veltetor.student.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe gesture to the top, bottom, left and right.
 */
public class TouchGestureHandler implements View.OnTouchListener {

    public void onSwipeRight() {}

    public void onSwipeLeft() {}

    public void onSwipeUp() {}

    public void onSwipeDown() {}

    final HandlingPictureActivity activity;

    private final GestureDetector gestureDetector;

    public TouchGestureHandler(HandlingPictureActivity owner, Context context) {
        this.activity = owner;
        gestureDetector = new GestureDetector(context, new GestureForwarder(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result tells the view whether this event was consumed.
        return gestureDetector.onTouchEvent(event);
    }
}
