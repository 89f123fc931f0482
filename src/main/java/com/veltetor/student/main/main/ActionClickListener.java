package com.veltetor.student.main.main;

import android.content.DialogInterface;

/**
 * Has the same effect as ConfirmClickListener: the stored link goes to
 * MainActivity.openExternalUrl.
 */
class ActionClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String link;

    ActionClickListener(final MainActivity activity, final String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.openExternalUrl(link);
    }
}
