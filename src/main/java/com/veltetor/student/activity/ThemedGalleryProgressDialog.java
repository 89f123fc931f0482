/*
 * A themed progress dialog kept by GalleryActivity that the back key cannot close.
 */
package com.veltetor.student.activity;

import android.app.ProgressDialog;
import android.content.Context;

class ThemedGalleryProgressDialog extends ProgressDialog {
    final GalleryActivity activity;

    ThemedGalleryProgressDialog(GalleryActivity owner, Context context, int theme) {
        super(context, theme);
        this.activity = owner;
    }

    /**
     * Empty, with no super call, so pressing back leaves the dialog showing.
     */
    @Override
    public void onBackPressed() {
    }
}
