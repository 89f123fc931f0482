package com.veltetor.student.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows the back key release so the dialog's own back handling never runs.
 */
class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final PopupActivity activity;

    BackKeyDismissListener(PopupActivity owner) {
        this.activity = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && !event.isCanceled();
    }
}
