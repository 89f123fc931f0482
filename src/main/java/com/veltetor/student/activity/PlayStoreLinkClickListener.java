/*
 * Dialog listener that shows an informational toast and then opens the store details page of a
 * linked app. The app's package id is passed in as url.
 */
package com.veltetor.student.activity;

import com.veltetor.student.R;

class PlayStoreLinkClickListener implements android.content.DialogInterface.OnClickListener {
    final PopupActivity activity;
    final String url;

    PlayStoreLinkClickListener(PopupActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        activity.showToastOnUiThread(activity.getString(R.string.INFO_OPEN_FILE_AFTER_INSTALL_LINKED_APP), false);
        try {
            // If no app can show the store page, the ActivityNotFoundException is swallowed and
            // only the toast remains.
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=" + url)));
        } catch (android.content.ActivityNotFoundException e) {
        }
    }
}
