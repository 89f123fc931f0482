/*
 * Progress dialog with an empty back-press handler, so the back key does not cancel it while it is
 * shown.
 */
package com.veltetor.student.activity;

import android.app.ProgressDialog;
import android.content.Context;

class LoadingDialog extends ProgressDialog {
    final HandlingPictureActivity activity;

    LoadingDialog(HandlingPictureActivity owner, Context context) {
        super(context);
        this.activity = owner;
    }

    @Override
    public void onBackPressed() {
    }
}
