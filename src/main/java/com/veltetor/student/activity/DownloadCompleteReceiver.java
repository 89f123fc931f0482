/*
 * Reacts to the system's download-complete broadcast. For a download id it replaces any
 * notification under that id with an auto-cancelling finished notice. It then opens the file if
 * the id is one this activity tracks. It shares the activity's downloadIds list and its lazily
 * created notificationManager.
 */
package com.veltetor.student.activity;

import com.veltetor.student.R;

class DownloadCompleteReceiver extends android.content.BroadcastReceiver {
    final PopupActivity activity;

    DownloadCompleteReceiver(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        if (intent.getAction().equals(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing extra yields 0, which is treated as no download; the id is boxed here and
            // later narrowed with intValue to serve as the notification id.
            Long downloadId = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // With no tracked downloads nothing is posted, even for a valid id.
            if (downloadId == 0L || activity.downloadIds == null || activity.downloadIds.size() < 1) {
                return;
            }
            if (activity.notificationManager == null) {
                activity.notificationManager = (android.app.NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            }
            activity.notificationManager.cancel(downloadId.intValue());
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat
                    .Builder(context)
                    .setSmallIcon(R.drawable.app_icon_favicon_student)
                    .setContentTitle(context.getString(R.string.APP_NAME))
                    .setTicker(context.getString(R.string.INFO_DOWNLOAD_FINISH));
            builder.setAutoCancel(true);
            activity.notificationManager.cancel(downloadId.intValue());
            activity.notificationManager.notify(downloadId.intValue(), builder.build());
            // Linear search by value; the boxed Longs are compared through longValue because == on
            // Long objects compares references. For example, id 42 in [17, 42] matches on the
            // second pass, opens the download and stops.
            for (int i = 0; i < activity.downloadIds.size(); i++) {
                if (activity.downloadIds.get(i).longValue() == downloadId.longValue()) {
                    activity.openCompletedDownload(downloadId);
                    return;
                }
            }
        }
    }
}
