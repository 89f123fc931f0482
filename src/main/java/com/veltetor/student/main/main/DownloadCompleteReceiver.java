/*
 * Reacts to the DownloadManager completion broadcast. It checks the download id, replaces any
 * notification for that id with a finish notice, and opens the file only when the id is in
 * MainActivity's downloadIds. It reads downloadIds and lazily fills notificationManager directly
 * on the activity.
 */
package com.veltetor.student.main.main;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.veltetor.student.R;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final MainActivity activity;

    DownloadCompleteReceiver(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            return;
        }

        // The default 0 marks a missing id, so a broadcast without EXTRA_DOWNLOAD_ID stops at the
        // check below.
        Long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

        // 유효성 검사
        if(referenceId == 0) {
            return;
        }

        // With no tracked list, or an empty one, the broadcast is dropped before any notification
        // is posted.
        if(activity.downloadIds == null) {
            return;
        }

        if(activity.downloadIds.size() < 1) {
            return;
        }

        // Fetched once and kept on the activity so later broadcasts reuse it.
        if (activity.notificationManager == null) {
            activity.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        activity.notificationManager.cancel(referenceId.intValue());

        NotificationCompat.Builder notification;
        notification =  new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon_favicon_student)
                .setContentTitle(context.getString(R.string.APP_NAME))
                .setTicker(context.getString(R.string.INFO_DOWNLOAD_FINISH));
        notification.setAutoCancel(true);

        // NotificationManager를 이용하여 이벤트를 상태바(statusbar)에 notify 한다.
        // Notification을 보이게 하려면 NotificationManager의 notify() 메소드를 호출하면 된다.
        activity.notificationManager.cancel(referenceId.intValue());
        // The long id is narrowed with intValue to serve as the notification id, e.g. download 42
        // posts notification 42; the cancel just before clears any notice already under that id.
        activity.notificationManager.notify(referenceId.intValue(), notification.build());

        // 완료된 다운로드가 목록에 있으면 파일을 연다.
        for(int ii = 0; ii < activity.downloadIds.size(); ii++ ) {
            Long id = activity.downloadIds.get(ii);
            if(id.longValue() == referenceId.longValue()) {
                activity.openDownloadedFile(referenceId);
                break;
            }
        }

    }
}
