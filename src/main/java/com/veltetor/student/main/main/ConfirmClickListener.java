/*
 * Bound to one link when built; every click opens that same link, whichever button index the
 * dialog reports.
 */
package com.veltetor.student.main.main;

import android.content.DialogInterface;

/**
 * Dialog button handler that passes the stored link to MainActivity.openExternalUrl.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String link;

    ConfirmClickListener(final MainActivity activity, final String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.openExternalUrl(this.link);
    }
}
