/*
 * Click listener that asks the owning activity to show its save-confirmation dialog on any click.
 */
package com.veltetor.student.activity;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
    final HandlingPictureActivity activity;

    PrimaryClickListener(HandlingPictureActivity owner) {
        this.activity = owner;
    }

    public void onClick(View v) {
        activity.showSaveConfirmDialog();
    }
}
