package com.veltetor.student.activity;

import com.veltetor.student.common.WebViewErrorHandler;

/**
 * The error page's retry: loads the popup's page again on the UI thread.
 */
class WebErrorHandler implements WebViewErrorHandler {
    final PopupActivity activity;

    WebErrorHandler(PopupActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onRetry() {
        activity.runOnUiThread(() -> activity.loadPageUrl(activity.targetUrl));
    }
}
