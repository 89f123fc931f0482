package com.veltetor.student.activity;

/**
 * The download dialog's cancel button: closes it like AlertCancelListener.
 */
class DownloadCancelListener extends AlertCancelListener {

    DownloadCancelListener(PopupActivity owner) {
        super(owner);
    }
}
