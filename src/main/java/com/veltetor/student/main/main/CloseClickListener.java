/*
 * Dialog button handler whose click does nothing itself; the stored activity is kept but never
 * read.
 */
package com.veltetor.student.main.main;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CloseClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // No operation
    }
}
