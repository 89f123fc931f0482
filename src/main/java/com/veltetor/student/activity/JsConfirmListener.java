/*
 * OK button listener for a JavaScript confirm dialog; confirming the JsResult makes the page's
 * confirm call return true.
 */
package com.veltetor.student.activity;

class JsConfirmListener implements android.content.DialogInterface.OnClickListener {
    final android.webkit.JsResult result;
    final PopupChromeClient chromeClient;

    JsConfirmListener(PopupChromeClient chromeClient, android.webkit.JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        result.confirm();
    }
}
