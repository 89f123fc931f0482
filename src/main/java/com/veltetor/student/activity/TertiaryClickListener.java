/*
 * Click listener that advances the owning activity to the next picture whenever its view is
 * clicked.
 */
package com.veltetor.student.activity;

import android.view.View;

class TertiaryClickListener implements View.OnClickListener {
    final HandlingPictureActivity activity;

    TertiaryClickListener(HandlingPictureActivity owner) {
        this.activity = owner;
    }

    public void onClick(View v) {
        activity.showNextPicture();
    }
}
