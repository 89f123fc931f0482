/*
 * Loads its stored URL into the popup's WebView when run, so the load can be posted to a handler
 * or thread.
 */
package com.veltetor.student.activity;

class LoadUrlRunnable implements Runnable {
    final PopupActivity activity;
    final String url;

    LoadUrlRunnable(PopupActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(url);
    }
}
