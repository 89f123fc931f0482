package com.veltetor.student.common;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * Handling javascript interface events
 * in webview page.
 *
 */
public class WebAppInterface {
    /** Context */
    Context context;
    /** Web view error handler */
    WebViewErrorHandler webViewErrorHandler;
    /** WebViewHandler */
    WebViewHandler webViewHandler;


    /**
     * Constructor
     * @param context Context.
     */
    public WebAppInterface(Context context) {
        this.context = context;
    }


    /**
     * Runs when page script calls it, on the WebView's JavaScript bridge thread rather than the
     * main thread. The page supplies the message text.
     */
    @JavascriptInterface
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void retry() {
        // Unlike the upload and popup methods, this has no null check, so setWebViewErrorHandler
        // must be called before the page can call retry.
        webViewErrorHandler.onRetry();
    }

    @JavascriptInterface
    public void camera(String callback, String path) {
        // No null check here or in the two keyboard methods, so setWebViewHandler must be called
        // before the page uses them.
        webViewHandler.openCamera(callback, path);
    }

    @JavascriptInterface
    public void openSoftKeyboard() {
        webViewHandler.openSoftKeyboard();
    }

    @JavascriptInterface
    public void hideSoftKeyboard() {
        webViewHandler.hideSoftKeyboard();
    }

    /**
     * Upload board.
     *
     * @param callback
     * @param url
     * @param totalLimit
     * @param used
     * @param fileLimit
     */
    @JavascriptInterface
    public void uploadBoard(String callback, String url, long totalLimit, long used, long fileLimit) {
        // Calls that arrive before setWebViewHandler are dropped without notice. The same guard is
        // used by every method below.
        if(webViewHandler == null) return;
        webViewHandler.uploadBoard(callback, url, totalLimit, used, fileLimit);
    }

    /**
     * Upload board comment.
     *
     * @param callback
     * @param url
     * @param preUrl
     * @param postUrl
     * @param totalLimit
     * @param fileLimit
     */
    @JavascriptInterface
    public void uploadBoardComment(String callback, String url, String preUrl, String postUrl, long totalLimit, long fileLimit) {
        if(webViewHandler == null) return;

        webViewHandler.uploadBoardComment(callback, url, preUrl, postUrl, totalLimit, fileLimit);
    }

    /**
     * Set user back button.
     */
    @JavascriptInterface
    public void setUserBackButton() {
        if(webViewHandler == null) return;

        webViewHandler.setUserBackButton();
    }

    /**
     * Restore user back button.
     */
    @JavascriptInterface
    public void restoreUserBackButton() {
        if(webViewHandler == null) return;

        webViewHandler.restoreUserBackButton();
    }

    /**
     * Save push settings.
     * @param pushQuietTime
     * @param pushQuietTimeFrom
     * @param pushQuietTimeTo
     * @param pushMuteWeekend
     * @param pushAlarm
     * @param pushNotificationType
     */
    @JavascriptInterface
    public void savePushSetting(String pushQuietTime, String pushQuietTimeFrom, String pushQuietTimeTo, String pushMuteWeekend, String pushAlarm, String pushNotificationType) {
        if(webViewHandler == null) return;

        webViewHandler.savePushSetting(pushQuietTime, pushQuietTimeFrom, pushQuietTimeTo, pushMuteWeekend, pushAlarm, pushNotificationType);
    }

    /**
     * Play video
     * @param queryStr
     */
    @JavascriptInterface
    public void playVideo(String queryStr) {
        if(webViewHandler == null) return;

        webViewHandler.playVideo(queryStr);
    }

    /**
     * Download file
     * @param queryStr
     */
    @JavascriptInterface
    public void downloadFile(String queryStr) {
        if(webViewHandler == null) return;

        webViewHandler.downloadFile(queryStr);
    }

    /**
     * Do push enabled.
     * @param enabled
     */
    @JavascriptInterface
    public void pushEnabled(boolean enabled) {
    }

    /**
     * Open popup
     * @param queryString
     */
    @JavascriptInterface
    public void openPopup(String queryString) {
        if(webViewHandler == null) return;

        webViewHandler.openPopup(queryString);
    }

    /**
     * Open outlink popup
     * @param queryString
     */
    @JavascriptInterface
    public void openOutlinkPopup(String queryString) {
        if(webViewHandler == null) return;

        webViewHandler.openOutlinkPopup(queryString);
    }

    /**
     * Close popup
     **/
    @JavascriptInterface
    public void closePopup() {
        if(webViewHandler == null) return;

        webViewHandler.closePopup();
    }

    /**
     * Either handler may be set or replaced after the interface is attached. Each stays null until
     * it is set.
     */
    public void setWebViewErrorHandler(WebViewErrorHandler handler) {
        this.webViewErrorHandler = handler;
    }

    public void setWebViewHandler(WebViewHandler webViewHandler) {
        this.webViewHandler = webViewHandler;
    }
}
