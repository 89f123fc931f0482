/*
 * Click handler for the No button. AppRateManager.disableRateDialog stores the permanent opt-out
 * and ends the flow.
 */
package com.veltetor.student.common;

import android.content.DialogInterface;

class RateNoListener implements DialogInterface.OnClickListener {
    final AppRateManager rateDialog;

    RateNoListener(AppRateManager rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        rateDialog.disableRateDialog();
    }
}
