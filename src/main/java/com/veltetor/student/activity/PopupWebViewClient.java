/*
 * Steers the popup WebView. It diverts mail and attachment links and answers HTTP auth from stored
 * or newly entered credentials. It asks the user about SSL errors and replaces failed loads with
 * localized error pages from assets. After each page load it copies the WebView's cookies into the
 * shared HTTP client cookie store and signals the page that the app finished loading. It reads and
 * writes activity state such as authHandler, isPendingMode, backHandled and the loading indicator.
 */
package com.veltetor.student.activity;

import android.content.DialogInterface;

import com.veltetor.student.R;
import com.veltetor.student.common.AppConstants;
import com.veltetor.student.common.NetworkChecker;
import com.veltetor.student.common.UrlMatcher;
import com.veltetor.student.request.CookieStoreHolder;

class PopupWebViewClient extends android.webkit.WebViewClient {
    final PopupActivity activity;

    PopupWebViewClient(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        // mailto links go to the activity's mail composer with every "mailto:" occurrence removed
        // from the string.
        if (url != null && url.startsWith("mailto:")) {
            activity.sendMail(url.replace("mailto:", ""));
            return true;
        }
        // Attachment links are rewritten from the download-attachment path to the attachment path
        // and sent to the download confirmation instead of loading; replace changes every
        // occurrence.
        if (url != null && url.contains(AppConstants.attachmentHost)) {
            url = url.replace("download-attachment", "attachment");
            activity.confirmDownload(url);
            return true;
        }
        // Other URLs fall through to the default handling, which lets the WebView load them.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedHttpAuthRequest(android.webkit.WebView view, android.webkit.HttpAuthHandler handler, String host, String realm) {
        // Saved credentials default to empty strings when none have been stored.
        String id = activity.getSharedPreferences(AppConstants.prefsName, android.content.Context.MODE_PRIVATE).getString(AppConstants.authIdKey, "");
        String password = activity.getSharedPreferences(AppConstants.prefsName, android.content.Context.MODE_PRIVATE).getString(AppConstants.authPwKey, "");
        // In pending mode, set once the user submits the login dialog, the stored credentials are
        // sent without asking again.
        if (activity.isPendingMode) {
            handler.proceed(id, password);
            return;
        }
        // The handler is kept on the activity so HttpAuthCredentialListener can answer it once the
        // dialog returns.
        activity.authHandler = handler;
        com.veltetor.student.common.LoginDialog dialog = new com.veltetor.student.common.LoginDialog(activity.context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setUserId(id);
        dialog.setPassword(password);
        dialog.setCallback(new HttpAuthCredentialListener(this));
        // The dialog is not shown while the activity is finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onReceivedSslError(final android.webkit.WebView view, final android.webkit.SslErrorHandler sslErrorHandler, final android.net.http.SslError error) {
        try {
            // Both buttons cancel the request, so the page with the certificate error does not
            // load; the negative button also closes the activity.
            new android.app.AlertDialog.Builder(activity.context).setCancelable(false)
                .setMessage(R.string.ERROR_WEBVIEW_SSL)
                .setPositiveButton(activity.getText(R.string.CONFIRM), (DialogInterface.OnClickListener) (dlg, which) -> {
                    try {
                        // Dismiss errors are ignored so the handler is still cancelled.
                        dlg.dismiss();
                    }
                    catch(Exception e) {}
                    sslErrorHandler.cancel();
                })
                .setNegativeButton(activity.getText(R.string.CANCEL), (DialogInterface.OnClickListener) (dlg, which) -> {
                    try {
                        dlg.dismiss();
                    }
                    catch(Exception e) {}
                    sslErrorHandler.cancel();
                    activity.finish();
                }).create().show();
        }
        catch(Exception e) {
            // If the dialog cannot be built or shown, the request is cancelled directly.
            sslErrorHandler.cancel();
        }
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
        activity.logDebug(url);
        // The loading indicator appears on every page start; onPageFinished schedules hiding it.
        activity.showLoading();
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int error, String description, String url) {
        // The error page is chosen by connectivity and localized by prefix: a Korean locale gives
        // ko-error_network.html or ko-error_service.html, Japanese works the same way, and other
        // languages use the plain file.
        int status = NetworkChecker.getInstance().getNetworkStatus(activity.context);
        String language = java.util.Locale.getDefault().getLanguage();
        String prefix = "";
        if (java.util.Locale.KOREAN.toString().equals(language)) {
            prefix = language + "-";
        }
        else if (java.util.Locale.JAPANESE.toString().equals(language)) {
            prefix = language + "-";
        }
        if (AppConstants.networkNone == status) {
            view.loadUrl("file:///android_asset/" + prefix + "error_network.html");
        }
        else {
            view.loadUrl("file:///android_asset/" + prefix + "error_service.html");
        }
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        try {
            // sync flushes WebView cookies to storage; any failure is ignored so that copying the
            // cookies still runs.
            android.webkit.CookieSyncManager.getInstance().sync();
        }
        catch(Exception e) {
            // Cookie sync failed
        }

        // The client store is cleared first so it holds only the cookies the WebView reports for
        // this URL.
        CookieStoreHolder.getCookieStore().clear();

        if (android.webkit.CookieManager.getInstance().hasCookies()) {
            // getCookie returns every cookie for the URL as one string of name=value pairs joined
            // by semicolons.
            String cookies = android.webkit.CookieManager.getInstance().getCookie(url);
            if (cookies != null && !cookies.isEmpty()) {
                java.util.regex.Pattern cookiePattern = java.util.regex.Pattern.compile(";");
                java.util.regex.Pattern keyValuePattern = java.util.regex.Pattern.compile("=");
                // For example, "a=1; b=2" splits into "a=1" and " b=2", whose name is trimmed.
                // Parts that don't split into exactly two pieces, such as an empty value or one
                // containing "=", are skipped.
                String[] parts = cookiePattern.split(cookies);
                if (parts != null && parts.length > 0) {
                    for (int i = 0; i < parts.length; i++) {
                        if (parts[i] != null) {
                            String[] keyValue = keyValuePattern.split(parts[i]);
                            if (keyValue != null && keyValue.length == 2) {
                                if (keyValue[1] == null) {
                                    keyValue[1] = "";
                                }
                                // Each copy gets path / and the activity's baseUrl as its domain.
                                cz.msebera.android.httpclient.impl.cookie.BasicClientCookie clientCookie = new cz.msebera.android.httpclient.impl.cookie.BasicClientCookie(keyValue[0].trim(), keyValue[1]);
                                clientCookie.setPath("/");
                                clientCookie.setDomain(activity.baseUrl);
                                CookieStoreHolder.getCookieStore().addCookie(clientCookie);
                            }
                        }
                    }
                }
            }
        }

        if (UrlMatcher.isLoginUrl(url) || UrlMatcher.isRootUrl(url)) {
            // Clearing history on login or root pages keeps back navigation from returning to
            // earlier pages.
            view.clearHistory();
        }
        // Reaching the home URL closes the popup and skips the loading signal and the state reset
        // below.
        if (UrlMatcher.isHomeUrl(url)) {
            activity.finish();
            return;
        }

        // Calls the page's CompleteAppLoading with the platform, app version and enabled features;
        // this has an effect only if the page defines that function.
        view.loadUrl("javascript:CompleteAppLoading('android', '" + activity.getAppVersionName() + "', '" + AppConstants.enabledFeatures + "');");
        activity.hideLoadingDelayed();
        activity.backHandled = false;
    }
}
