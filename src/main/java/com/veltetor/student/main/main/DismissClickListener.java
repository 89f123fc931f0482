/*
 * Button handler with an empty click body, so any effect comes from the dialog itself; the
 * activity reference goes unused.
 */
package com.veltetor.student.main.main;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // NOP
    }
}
