/*
 * OK button listener for a JavaScript alert dialog; it confirms the JsResult so the page's alert
 * call can return.
 */
package com.veltetor.student.activity;

class JsAlertListener implements android.content.DialogInterface.OnClickListener {
    final android.webkit.JsResult result;
    final PopupChromeClient chromeClient;

    JsAlertListener(PopupChromeClient chromeClient, android.webkit.JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        result.confirm();
    }
}
