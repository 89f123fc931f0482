/*
 * Progress dialog for the popup whose empty onBackPressed keeps the back key from closing it.
 */
package com.veltetor.student.activity;

class PopupProgressDialog extends android.app.ProgressDialog {
    final PopupActivity activity;

    PopupProgressDialog(PopupActivity activity, android.content.Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
    }
}
