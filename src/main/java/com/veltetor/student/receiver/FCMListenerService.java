/*
 * Builds and shows a system notification for each incoming Firebase data message that has a
 * non-empty data map. The action and extra keys decide what a tap opens. The type and message keys
 * form the text, and an optional notification key can add a big picture. The push type saved in
 * shared preferences chooses silence, sound or vibration, and createBuilder binds the builder to a
 * matching channel from Android O on. Every message uses notification id 1, so the newest replaces
 * the previous one.
 */
package com.veltetor.student.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.veltetor.student.R;
import com.veltetor.student.common.AppConstants;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMListenerService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> dataMap = message.getData();
        // A message that carries only a notification payload has an empty data map and is ignored
        // here.
        if (!dataMap.isEmpty())
            showNotification(dataMap);
    }

    private void showNotification(Map<String, String> dataMap) {
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // 이전에 발송된 notify를 제거한다
        int notificationId = 1;
        notificationManager.cancel(notificationId);

        // PendingIntent를 생성
        String pushAction = dataMap.get("action");
        String extra = dataMap.get("extra");
        // roomId stays empty when extra is missing, is not JSON or has no link string, because any
        // exception from the parse is caught.
        String roomId = "";
        try {
            JSONObject json = new JSONObject(extra);
            roomId = json.getString("link");
        } catch (Exception e) {
        }
        String title = dataMap.get("title");
        // A missing or empty title falls back to the app name.
        if (title == null || title.isEmpty()) title = getString(R.string.APP_NAME);
        Intent launchIntent;
        // The three view actions use the app's launch intent, a boolean extra named after the
        // action and the link. SINGLE_TOP delivers the intent to an instance already at the top
        // instead of creating a new one.
        if ("view".equals(pushAction)) {
            launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            launchIntent.putExtra("view", true);
            launchIntent.putExtra("link", roomId);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if ("view_message_menu".equals(pushAction)) {
            launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            launchIntent.putExtra("view_message_menu", true);
            launchIntent.putExtra("link", roomId);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if ("view_thanks_page".equals(pushAction)) {
            launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            launchIntent.putExtra("view_thanks_page", true);
            launchIntent.putExtra("link", roomId);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if ("open_link".equals(pushAction)) {
            // open_link hands the extra's url to whatever handles ACTION_VIEW; a missing url
            // leaves the string empty.
            launchIntent = new Intent(Intent.ACTION_VIEW);
            String url = "";
            try {
                JSONObject json = new JSONObject(extra);
                url = json.getString("url");
            } catch (Exception e) {
            }
            launchIntent.setData(Uri.parse(url));
        } else if ("launch_app".equals(pushAction)) {
            // launch_app, any other action and a missing action all just launch the app.
            launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        } else { // 기본값은 그냥 앱 실행
            launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, an intent that matches an earlier one apart
        // from its extras reuses the existing PendingIntent, whose extras are replaced by these.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A non-blank type becomes a bracketed prefix. For example, a type of " Notice " gives
        // "[Notice] " before the message, and a blank or missing type gives no prefix.
        String messageType = dataMap.get("type");
        String messageType2 = "";
        if (messageType != null) {
            messageType = messageType.trim();
            if (!messageType.isEmpty()) messageType2 = "[" + messageType + "] ";
        }

        // 노티 설정 받아오기
        SharedPreferences preferences = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        // If no setting has been saved, the type is SILENCE.
        String notiType = preferences.getString(AppConstants.pushNotificationTypeKey, "SILENCE");

        // 노티피케이션을 생성한다
        NotificationCompat.Builder notiBuilder = createBuilder(notificationManager, notiType).setSmallIcon(R.drawable.apppush_student)
                .setContentTitle(title)
                .setTicker(dataMap.get("message"))
                .setContentText(messageType2 + dataMap.get("message"))
        ;

        // 커스텀 노티피케이션 (큰이미지)
        String notification = dataMap.get("notification"); // 큰이미지노티 텍스트
        // The notification value is a JSON string with optional title, content and image. Each key
        // is read in its own try, so one missing key does not lose the others.
        if (notification != null && !notification.isEmpty()) {
            String title2 = "";
            try {
                JSONObject json = new JSONObject(notification);
                title2 = json.getString("title");
            } catch (JSONException e) {
            }
            String message2 = "";
            try {
                JSONObject json = new JSONObject(notification);
                message2 = json.getString("content");
            } catch (JSONException e) {
            }
            String image2 = "";
            try {
                JSONObject json = new JSONObject(notification);
                image2 = json.getString("image");
            } catch (JSONException e) { // 이미지 없음
            }
            // A missing big title falls back to the app name, and missing content falls back to
            // the same prefixed message as the content text.
            if (title2.isEmpty()) title2 = getString(R.string.APP_NAME);
            if (message2.isEmpty()) message2 = messageType2 + dataMap.get("message");
            // Only a non-empty image URL switches the notification to the big-picture style.
            if (!image2.isEmpty()) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(title2);
                bigPictureStyle.setSummaryText(message2);
                try {
                    URL url = new URL(image2);
                    // The image is downloaded synchronously before notify. Max priority and the
                    // style are applied only if the download succeeds, and a malformed URL is also
                    // an IOException, so it falls back too.
                    Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                    bigPictureStyle.bigPicture(bitmap);
                    notiBuilder.setPriority(Notification.PRIORITY_MAX); // 헤드업 유의
                    notiBuilder.setStyle(bigPictureStyle);

                } catch (IOException e) { // 큰이미지 실패시 한줄 텍스트모드로 고고
                }
            }
        }
        notiBuilder.setContentIntent(mainPendingIntent);
        notiBuilder.setAutoCancel(true); // 확인 눌렀을때 노티 사라짐

        // Green light, 3000 ms on and 3000 ms off.
        notiBuilder.setLights(0xff00ff00, 3000, 3000);

        // An unknown type falls through with no sound or vibration, just like SILENCE.
        if ("SILENCE".equals(notiType)) {
            // do nothing
        } else if ("VIBRATION".equals(notiType)) {
            // The pattern waits 800 ms and then vibrates for 800 ms.
            notiBuilder.setVibrate(new long[]{800, 800});
        } else if ("SOUND".equals(notiType)) {
            notiBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        } else if ("SOUND+VIBRATION".equals(notiType)) {
            notiBuilder.setVibrate(new long[]{800, 800});
            notiBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

        }

        // Notify를 표시한다
        notificationManager.notify(notificationId, notiBuilder.build());
    }

    private NotificationCompat.Builder createBuilder(NotificationManager notificationManager, String notiType) {
        // From Android O a channel is required. It is created only when missing, so later changes
        // to its name or importance here do not reach devices that already have it. Its sound and
        // vibration override the builder's, so each notification type the user can choose has a
        // channel of its own; SOUND keeps the first channel, which has the default sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any saved type other than the three known ones, such as a missing or misspelled
            // value, maps to the SILENCE channel.
            if (!"VIBRATION".equals(notiType) && !"SOUND".equals(notiType) && !"SOUND+VIBRATION".equals(notiType)) {
                notiType = "SILENCE";
            }
            // SOUND uses NOTIFY_CHANNEL_ID and the others use ids such as
            // NOTIFY_CHANNEL_ID_VIBRATION, so there are four channel ids in all.
            String channelId = "SOUND".equals(notiType) ? "NOTIFY_CHANNEL_ID" : "NOTIFY_CHANNEL_ID_" + notiType;
            String notifyChannelName = getString(R.string.NOTIFY);
            NotificationChannel notifyChannel = notificationManager.getNotificationChannel(channelId); // 기존 채널 시스템에 있는지 검색
            if (notifyChannel == null) {
                notifyChannel = new NotificationChannel(channelId, notifyChannelName, NotificationManager.IMPORTANCE_DEFAULT);
                // SILENCE and VIBRATION have their sound removed, while SOUND and SOUND+VIBRATION
                // keep the channel's default sound. Only types that end in VIBRATION get the 800
                // ms pattern.
                if (!notiType.startsWith("SOUND")) {
                    notifyChannel.setSound(null, null);
                }
                if (notiType.endsWith("VIBRATION")) {
                    notifyChannel.setVibrationPattern(new long[]{800, 800});
                }
                notificationManager.createNotificationChannel(notifyChannel);
            }
            // Binds the builder to the id of the existing or newly created channel.
            return new NotificationCompat.Builder(this, notifyChannel.getId());
        } else {
            // Before O no channel exists, so the builder is created without one.
            return new NotificationCompat.Builder(this);
        }
    }
}
