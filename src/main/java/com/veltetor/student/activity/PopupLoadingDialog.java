/*
 * Loading dialog for the popup; the empty onBackPressed stops the back key from dismissing it, and
 * ProgressDialog deprecation warnings are suppressed.
 */
package com.veltetor.student.activity;

@SuppressWarnings("deprecation")
class PopupLoadingDialog extends android.app.ProgressDialog {
    final PopupActivity activity;

    PopupLoadingDialog(PopupActivity activity, android.content.Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
    }
}
