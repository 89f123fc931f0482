/*
 * Captures everything one image load needs so it can run as a task. run loads the large icon
 * first, passes that bitmap into applyBigPicture, then builds the notification and delivers it
 * under the NotificationBuilder's notificationId.
 */
package com.pridalio.android.push.notification;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.pridalio.android.push.message.LargeIconInfo;
import com.pridalio.android.push.message.MediaInfo;

/**
 * Loads a rich message's large icon and big picture off the main thread, then posts the
 * notification.
 */
class BigImageTask implements Runnable {
    final NotificationBuilder notificationBuilder;
    final Context context;
    final LargeIconInfo largeIconInfo;
    final NotificationCompat.Builder builder;
    final MediaInfo mediaInfo;
    final NotificationSink sink;

    BigImageTask(NotificationBuilder notificationBuilder, Context context, LargeIconInfo largeIconInfo,
                 NotificationCompat.Builder builder, MediaInfo mediaInfo, NotificationSink sink) {
        this.notificationBuilder = notificationBuilder;
        this.context = context;
        this.largeIconInfo = largeIconInfo;
        this.builder = builder;
        this.mediaInfo = mediaInfo;
        this.sink = sink;
    }

    @Override
    public void run() {
        // Order matters: the big-picture step receives the loaded icon, so it must run after the
        // icon load.
        Bitmap largeIcon = notificationBuilder.loadLargeIcon(context, largeIconInfo, builder);
        notificationBuilder.applyBigPicture(context, mediaInfo, largeIcon, builder);
        // build runs only after both image steps, so the delivered notification carries whatever
        // they set on the builder.
        sink.deliver(notificationBuilder.notificationId, builder.build());
    }
}
