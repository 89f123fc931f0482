/*
 * Feeds push data messages to FCMListenerService and checks the notifications it posts. It checks
 * the title and text, the channel's sound and vibration, a big picture loaded from a URL, and the
 * intent behind each notification. `receive` always reads the notification with id 1, so each call
 * checks the one posted for its own message. Tapping a view-type notification opens MainActivity,
 * which then opens the linked page as a PopupActivity. The sound setting is read from shared
 * preferences when a message arrives, so changing it applies to later messages.
 */
package com.veltetor.student.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.veltetor.student.AppTest;
import com.veltetor.student.R;
import com.veltetor.student.StandIn;
import com.veltetor.student.activity.PopupActivity;
import com.veltetor.student.common.AppConstants;
import com.veltetor.student.main.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

public class PushNotificationTest extends AppTest {

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The service is set up anew for every message. Reading id 1 right after delivery gives the
     * notification for this message.
     */
    private static Notification receive(RemoteMessage message) {
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);
        service.onMessageReceived(message);
        return shadowOf(manager()).getNotification(1);
    }

    @Test
    public void dataMessagesBecomeNotificationsThatOpenTheirPage() throws Exception {
        Notification plain = receive(new RemoteMessage.Builder("app").addData("action", "view_message_menu")
                .addData("extra", "{\"link\":\"/thanks/7\"}").addData("title", "New message")
                .addData("message", "You got a message").addData("type", "class").build());
        assertEquals("New message", plain.extras.getString(Notification.EXTRA_TITLE));
        // The message's "type" value is put in brackets before the text: type "class" with "You
        // got a message" gives "[class] You got a message".
        assertEquals("[class] You got a message", plain.extras.getString(Notification.EXTRA_TEXT));
        // With no choice made the user's setting is silence, which the channel keeps.
        assertNull(manager().getNotificationChannel(plain.getChannelId()).getSound());
        assertFalse(manager().getNotificationChannel(plain.getChannelId()).shouldVibrate());
        assertEquals(R.drawable.apppush_student, plain.getSmallIcon().getResId());

        // Tapping it opens the app's main screen, which opens the page.
        server.getClassroom().signIn("push-session", "push");
        // Both the server and the app get the same session, so MainActivity can load without
        // opening the login page.
        StandIn.signIn(server, "push-session", "push");
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, the one a
        // tap would start.
        Intent tap = shadowOf(plain.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/thanks/7", page.getStringExtra("url"));

        // The app's own avatar PNG is served by the test server, and the URL that putFile returns
        // becomes the notification's image.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/default_avatar.png"));
        Notification picture = receive(new RemoteMessage.Builder("app").addData("action", "open_link")
                .addData("extra", "{\"url\":\"https://example.com/news\"}").addData("message", "Photo of the day")
                .addData("notification", "{\"title\":\"Gallery\",\"content\":\"New photo\",\"image\":\""
                        + server.putFile("photo.png", png) + "\"}").build());
        // Without a "title" entry, the app's name is used as the notification title.
        assertEquals("The app's name is the default title", "Class Student", picture.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(picture.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Gallery", picture.extras.getString(Notification.EXTRA_TITLE_BIG));
        assertEquals(Notification.PRIORITY_MAX, picture.priority);
        assertEquals("https://example.com/news", shadowOf(picture.contentIntent).getSavedIntent().getDataString());

        // "{not json" cannot be parsed, so the link falls back to an empty string. The action name
        // "view" still becomes a boolean extra set to true.
        Notification malformed = receive(new RemoteMessage.Builder("app").addData("action", "view")
                .addData("extra", "{not json").addData("title", "Board").addData("message", "Hi").build());
        Intent launch = shadowOf(malformed.contentIntent).getSavedIntent();
        assertEquals("", launch.getStringExtra("link"));
        assertEquals(true, launch.getBooleanExtra("view", false));

        // commit() writes the setting at once, before the next message reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit()
                .putString(AppConstants.pushNotificationTypeKey, "SOUND+VIBRATION").commit();
        NotificationChannel loud = manager().getNotificationChannel(receive(new RemoteMessage.Builder("app")
                .addData("message", "Hi").build()).getChannelId());
        // With SOUND+VIBRATION, the channel uses the default notification sound and vibrates.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, loud.getSound());
        assertTrue(loud.shouldVibrate());
    }

    @Test
    public void otherActionsLaunchTheApp() {
        Notification launchApp = receive(new RemoteMessage.Builder("app").addData("action", "launch_app")
                .addData("message", "Welcome").build());

        // launch_app gives an ACTION_MAIN intent for MainActivity rather than a page link.
        Intent launch = shadowOf(launchApp.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }
}
