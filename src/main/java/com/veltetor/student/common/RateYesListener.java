/*
 * Click handler for the Yes button. It keeps the context the dialog was built with and passes it
 * to AppRateManager.openStore, which opens the store page, blocks future prompts and ends the
 * flow.
 */
package com.veltetor.student.common;

import android.content.Context;
import android.content.DialogInterface;

class RateYesListener implements DialogInterface.OnClickListener {
    final AppRateManager rateDialog;
    final Context context;

    RateYesListener(AppRateManager rateDialog, Context context) {
        this.rateDialog = rateDialog;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        rateDialog.openStore(context);
    }
}
