/*
 * Click listener that steps the owning activity back to the previous picture on any click of its
 * view.
 */
package com.veltetor.student.activity;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
    final HandlingPictureActivity activity;

    SecondaryClickListener(HandlingPictureActivity owner) {
        this.activity = owner;
    }

    public void onClick(View v) {
        activity.showPreviousPicture();
    }
}
