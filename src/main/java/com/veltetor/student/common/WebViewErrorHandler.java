/*
 * Callback that WebAppInterface.retry invokes when the web page asks to retry.
 */
package com.veltetor.student.common;

public interface WebViewErrorHandler {
    void onRetry();
}
