/*
 * Progress dialog for the gallery whose empty onBackPressed keeps the back key from dismissing it.
 */
package com.veltetor.student.activity;

class GalleryProgressDialog extends android.app.ProgressDialog {
    final GalleryActivity activity;

    GalleryProgressDialog(GalleryActivity activity, android.content.Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
    }
}
