package com.veltetor.student.activity;

import android.content.DialogInterface;
import android.os.Environment;

/**
 * Opens the already downloaded file, given by its path under the public storage.
 */
class OpenFileConfirmListener implements DialogInterface.OnClickListener {
    final PopupActivity activity;
    final String relativePath;

    OpenFileConfirmListener(PopupActivity owner, String relativePath) {
        this.activity = owner;
        this.relativePath = relativePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openDownloadedFile(Environment.getExternalStoragePublicDirectory(relativePath).getAbsolutePath());
    }
}
