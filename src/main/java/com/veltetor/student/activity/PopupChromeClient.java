/*
 * Chrome client for the popup WebView. It gives child windows a fresh WebView with their own
 * navigation rules, sends console output to the activity's debug log, and turns JavaScript alert
 * and confirm calls into native dialogs. The dialog listeners settle the JsResult that the page
 * waits on.
 */
package com.veltetor.student.activity;

class PopupChromeClient extends android.webkit.WebChromeClient {
    final PopupActivity activity;

    PopupChromeClient(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
        // The child view is not added to any layout here; it exists so ChildWindowViewClient can
        // intercept the new window's URLs. The transport must hold the view before resultMsg is
        // sent.
        android.webkit.WebView childView = new android.webkit.WebView(view.getContext());
        childView.setWebViewClient(new ChildWindowViewClient(this));
        android.webkit.WebView.WebViewTransport transport = (android.webkit.WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(childView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onConsoleMessage(android.webkit.ConsoleMessage message) {
        activity.logDebug(message.message() + " -- From line " + message.lineNumber() + " of " + message.sourceId());
        return true;
    }

    @Override
    public boolean onJsConfirm(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
        // The dialog is not cancelable, so one of its buttons must settle the JsResult. While the
        // activity is finishing, the call is cancelled at once so the page does not wait.
        if (!activity.isFinishing()) {
            new android.app.AlertDialog.Builder(activity.context).setTitle("Homeroom").setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result))
                    .setNegativeButton(android.R.string.cancel, new JsCancelListener(this, result))
                    .setCancelable(false).create().show();
        } else {
            result.cancel();
        }
        return true;
    }

    @Override
    public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
        // An alert has only an OK button; while the activity is finishing, the result is cancelled
        // instead of shown.
        if (!activity.isFinishing()) {
            new android.app.AlertDialog.Builder(activity.context).setTitle("Homeroom").setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsAlertListener(this, result))
                    .setCancelable(false).create().show();
        } else {
            result.cancel();
        }
        return true;
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int progress) {
        super.onProgressChanged(view, progress);
    }
}
