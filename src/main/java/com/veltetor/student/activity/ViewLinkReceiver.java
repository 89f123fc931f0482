/*
 * Loads a link from a broadcast when any of the view, view_thanks_page or view_message_menu flags
 * is set. The link extra is applied to the activity, which then loads its resulting targetUrl.
 */
package com.veltetor.student.activity;

class ViewLinkReceiver extends android.content.BroadcastReceiver {
    final PopupActivity activity;

    ViewLinkReceiver(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        if (intent.getBooleanExtra("view", false) || intent.getBooleanExtra("view_thanks_page", false) || intent.getBooleanExtra("view_message_menu", false)) {
            String url = intent.getStringExtra("link");
            activity.applyUrl(url);
            activity.loadPageUrl(activity.targetUrl);
        }
    }
}
