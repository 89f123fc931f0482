/*
 * Click listener whose only effect is hiding the owning activity's text input; it does not rebuild
 * the picture.
 */
package com.veltetor.student.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final HandlingPictureActivity activity;

    RefreshClickListener(HandlingPictureActivity owner) {
        this.activity = owner;
    }

    public void onClick(View v) {
        activity.hideTextInput();
    }
}
