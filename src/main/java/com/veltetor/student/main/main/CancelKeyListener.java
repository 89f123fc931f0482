/*
 * Key listener that swallows the release of an uncanceled Back key so the dialog does not act on
 * it; other keys and events are left to the dialog.
 */
package com.veltetor.student.main.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    CancelKeyListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled());
    }
}
