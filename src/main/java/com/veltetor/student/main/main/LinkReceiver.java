/*
 * Broadcast receiver that opens a page in MainActivity when any of the view, view_thanks_page or
 * view_message_menu extras is true, using the intent's link extra.
 */
package com.veltetor.student.main.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LinkReceiver extends BroadcastReceiver {
    final MainActivity activity;
    LinkReceiver(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean checkIntent = (intent.getBooleanExtra("view", false)
                || intent.getBooleanExtra("view_thanks_page", false)
                || intent.getBooleanExtra("view_message_menu", false)
        );

        if(!checkIntent) {
            return;
        }

        // getStringExtra yields null when link is absent, and that null is passed to openPage
        // unchanged.
        String urlLink = intent.getStringExtra("link");
        this.activity.openPage(urlLink, false);
    }
}
