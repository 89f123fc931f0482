/*
 * A themed progress dialog for PopupActivity that stays open when the back key is pressed.
 */
package com.veltetor.student.activity;

import android.app.ProgressDialog;
import android.content.Context;

class FileProgressDialog extends ProgressDialog {
    final PopupActivity activity;

    FileProgressDialog(PopupActivity owner, Context context, int theme) {
        super(context, theme);
        this.activity = owner;
    }

    /**
     * Left empty, without the super call, so back never dismisses it.
     */
    @Override
    public void onBackPressed() {
    }
}
