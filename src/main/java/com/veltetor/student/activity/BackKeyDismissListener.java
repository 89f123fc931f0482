package com.veltetor.student.activity;

/**
 * The popup's dialogs: swallows the back key release like BackKeyListener.
 */
class BackKeyDismissListener extends BackKeyListener {

    BackKeyDismissListener(PopupActivity owner) {
        super(owner);
    }
}
