/*
 * Click listener for eleven overlay views that maps each view id to an index from 1 to 11. It
 * ignores a click on the overlay already selected; otherwise it selects the tapped overlay,
 * rebuilds the picture layout from the activity's current index and slides the overlay view in
 * from the left.
 */
package com.veltetor.student.activity;

import android.view.View;

import com.veltetor.student.R;

class OverlayClickListener implements View.OnClickListener {
    final HandlingPictureActivity activity;

    OverlayClickListener(HandlingPictureActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        // Each case follows one pattern: for example, tapping overlay3 while 5 is selected calls
        // selectOverlay(3) and then reaches the rebuild below.
        switch (v.getId()) {
            case R.id.overlay1:
                // Returning here skips the rebuild and the animation, so tapping the selected
                // overlay again neither redraws nor slides.
                if (activity.currentIndex == 1) return;
                activity.selectOverlay(1);
                break;
            case R.id.overlay2:
                if (activity.currentIndex == 2) return;
                activity.selectOverlay(2);
                break;
            case R.id.overlay3:
                if (activity.currentIndex == 3) return;
                activity.selectOverlay(3);
                break;
            case R.id.overlay4:
                if (activity.currentIndex == 4) return;
                activity.selectOverlay(4);
                break;
            case R.id.overlay5:
                if (activity.currentIndex == 5) return;
                activity.selectOverlay(5);
                break;
            case R.id.overlay6:
                if (activity.currentIndex == 6) return;
                activity.selectOverlay(6);
                break;
            case R.id.overlay7:
                if (activity.currentIndex == 7) return;
                activity.selectOverlay(7);
                break;
            case R.id.overlay8:
                if (activity.currentIndex == 8) return;
                activity.selectOverlay(8);
                break;
            case R.id.overlay9:
                if (activity.currentIndex == 9) return;
                activity.selectOverlay(9);
                break;
            case R.id.overlay10:
                if (activity.currentIndex == 10) return;
                activity.selectOverlay(10);
                break;
            case R.id.overlay11:
                if (activity.currentIndex == 11) return;
                activity.selectOverlay(11);
                break;
        }
        // This line is also reached for an id not listed in the switch, which rebuilds and
        // animates with whatever index currentIndex holds.
        activity.rebuildPictureLayout(activity.currentIndex);
        activity.pictureOverlay.startAnimation(activity.slideInLeftAnim);
    }
}
