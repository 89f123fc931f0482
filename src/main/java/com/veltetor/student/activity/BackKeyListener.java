/*
 * Dialog key listener that reports a back-key release that was not canceled as handled, so the
 * dialog's own back handling never runs for it; other keys and actions pass through.
 */
package com.veltetor.student.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final Activity activity;

    BackKeyListener(Activity owner) {
        this.activity = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && !event.isCanceled();
    }
}
