/*
 * Handles navigation inside child windows that the page opens. Each URL either finishes the
 * activity, opens in a new popup or external viewer, or goes to any app that can view it. The
 * client reaches the activity through the chrome client that created it. Every branch returns
 * true, so the child WebView itself never loads the URL.
 */
package com.veltetor.student.activity;

import com.veltetor.student.R;
import com.veltetor.student.common.UrlMatcher;

class ChildWindowViewClient extends android.webkit.WebViewClient {
    final PopupChromeClient chromeClient;

    ChildWindowViewClient(PopupChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        // The home URL closes the whole activity instead of loading in the child window.
        if (UrlMatcher.isHomeUrl(url)) {
            chromeClient.activity.finish();
            return true;
        }
        if (UrlMatcher.isTermsUrl(url) || UrlMatcher.isPrivacyUrl(url)) {
            android.content.Intent link;
            // On KitKat or later, terms and privacy links open in a new PopupActivity with an
            // empty url extra and the link in outlink; older versions hand them to the system
            // viewer.
            if (PopupActivity.isKitKatOrLater) {
                link = new android.content.Intent(chromeClient.activity.context, PopupActivity.class);
                link.putExtra("url", "");
                link.putExtra("outlink", url);
            }
            else {
                link = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
            }
            chromeClient.activity.startActivity(link);
            return true;
        }
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        // Other URLs go to any app that handles ACTION_VIEW; if none can, startActivity throws and
        // a toast is shown instead.
        try {
            chromeClient.activity.startActivity(link);
        }
        catch(Exception e) {
            chromeClient.activity.showToast(chromeClient.activity.getString(R.string.WARN_CAN_NOT_OPEN_FILE));
        }
        return true;
    }
}
