package com.veltetor.student.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the arrow labels again once the template's slide has ended; they are hidden while it
 * moves.
 */
abstract class ArrowLabelRestorer implements Animation.AnimationListener {
    final HandlingPictureActivity activity;

    ArrowLabelRestorer(HandlingPictureActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.leftLabel.setVisibility(View.VISIBLE);
        activity.rightLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
