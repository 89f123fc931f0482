/*
 * Receives the id and password entered in the HTTP auth login dialog, stores both in private
 * preferences, and answers the activity's waiting auth handler with them.
 */
package com.veltetor.student.activity;

import com.veltetor.student.common.AppConstants;

class HttpAuthCredentialListener implements com.veltetor.student.common.StringPairCallback {
    final PopupWebViewClient webViewClient;

    HttpAuthCredentialListener(PopupWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public void onResult(String id, String password) {
        webViewClient.activity.getSharedPreferences(AppConstants.prefsName, android.content.Context.MODE_PRIVATE).edit().putString(AppConstants.authIdKey, id).commit();
        webViewClient.activity.getSharedPreferences(AppConstants.prefsName, android.content.Context.MODE_PRIVATE).edit().putString(AppConstants.authPwKey, password).commit();
        webViewClient.activity.authHandler.proceed(id, password);
        // Pending mode makes later auth requests in PopupWebViewClient reuse the stored
        // credentials without showing the dialog again.
        webViewClient.activity.isPendingMode = true;
    }
}
