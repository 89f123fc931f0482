/*
 * Cancel button listener for a JavaScript confirm dialog; cancelling the JsResult makes the page's
 * confirm call return false.
 */
package com.veltetor.student.activity;

class JsCancelListener implements android.content.DialogInterface.OnClickListener {
    final android.webkit.JsResult result;
    final PopupChromeClient chromeClient;

    JsCancelListener(PopupChromeClient chromeClient, android.webkit.JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        result.cancel();
    }
}
