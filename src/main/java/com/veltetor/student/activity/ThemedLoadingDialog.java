/*
 * Progress dialog built with an explicit theme, whose empty back-press handler stops the back key
 * from cancelling it, like the unthemed loading dialog.
 */
package com.veltetor.student.activity;

import android.app.ProgressDialog;
import android.content.Context;

class ThemedLoadingDialog extends ProgressDialog {
    final HandlingPictureActivity activity;

    ThemedLoadingDialog(HandlingPictureActivity owner, Context context, int theme) {
        super(context, theme);
        this.activity = owner;
    }

    @Override
    public void onBackPressed() {
    }
}
