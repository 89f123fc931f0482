/*
 * Popup dialog button listener with an empty body; pressing the button only lets the dialog close
 * as it normally does.
 */
package com.veltetor.student.activity;

class PopupEmptyClickListener implements android.content.DialogInterface.OnClickListener {
    final PopupActivity activity;

    PopupEmptyClickListener(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
    }
}
