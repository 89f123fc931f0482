package com.veltetor.student.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns flings into TouchGestureHandler's swipe hooks: the longer axis of the move decides the
 * direction, once it covers enough distance at enough speed.
 */
class GestureForwarder extends GestureDetector.SimpleOnGestureListener {
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    final TouchGestureHandler handler;

    GestureForwarder(TouchGestureHandler handler) {
        this.handler = handler;
    }

    /**
     * True, so the gesture's later events (and the fling) reach this listener.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) {
                return false;
            }
            if (dx > 0) {
                handler.onSwipeRight();
            } else {
                handler.onSwipeLeft();
            }
        } else {
            if (Math.abs(dy) < SWIPE_DISTANCE || Math.abs(velocityY) < SWIPE_VELOCITY) {
                return false;
            }
            if (dy > 0) {
                handler.onSwipeDown();
            } else {
                handler.onSwipeUp();
            }
        }
        return true;
    }
}
