/*
 * Opens the picture screen's text input on any click of the view this listener is attached to.
 */
package com.veltetor.student.activity;

class HandlingPictureClickListener implements android.view.View.OnClickListener {
    final HandlingPictureActivity activity;

    HandlingPictureClickListener(HandlingPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.showTextInput();
    }
}
