/*
 * Click listener that closes the owning picture activity by calling finish on any click.
 */
package com.veltetor.student.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final HandlingPictureActivity activity;

    FinishClickListener(HandlingPictureActivity owner) {
        this.activity = owner;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
