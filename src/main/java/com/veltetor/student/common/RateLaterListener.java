/*
 * Click handler for the Later button. AppRateManager.remindLater adds one to the stored reminder
 * count and ends the flow.
 */
package com.veltetor.student.common;

import android.content.DialogInterface;

class RateLaterListener implements DialogInterface.OnClickListener {
    final AppRateManager rateDialog;

    RateLaterListener(AppRateManager rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        rateDialog.remindLater();
    }
}
