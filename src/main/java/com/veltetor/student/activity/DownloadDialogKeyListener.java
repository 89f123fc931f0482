package com.veltetor.student.activity;

/**
 * The download dialog's key listener: swallows the back key release like BackKeyDismissListener.
 */
class DownloadDialogKeyListener extends BackKeyDismissListener {

    DownloadDialogKeyListener(PopupActivity owner) {
        super(owner);
    }
}
