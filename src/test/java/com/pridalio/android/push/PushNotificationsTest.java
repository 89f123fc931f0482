package com.pridalio.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.Spanned;

import com.pridalio.android.push.message.ToastPushMessage;
import com.pridalio.android.push.notification.NotificationPoster;
import com.veltetor.student.AppTest;
import com.veltetor.student.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushNotificationsTest extends AppTest {

    /**
     * Turns alternating key and value arguments into a map, so ("badge", "3") gives {badge=3}; it
     * expects an even number of arguments.
     */
    private static Map<String, String> extras(String... pairs) {
        Map<String, String> extras = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            extras.put(pairs[i], pairs[i + 1]);
        }
        return extras;
    }

    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void messagesAreParsedAndAnEmptyOneIsReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The useHtmlStyle flag in "style" makes the body parse as HTML, so its text reads "Bold
        // news" with the tags turned into spans.
        ToastPushMessage message = new ToastPushMessage(context, "FCM", "Hello", "<b>Bold</b> news",
                extras("messageId", "m-1", "badge", "3", "sound", "ding.mp3", "clickAction", "https://example.com/a",
                        "messageDeliveryReceipt", "true", "messageDeliveryReceiptData", "{\"id\":\"r-1\"}",
                        "style", "{\"useHtmlStyle\":true}",
                        "richMessage", "{\"buttons\":[{\"buttonType\":\"REPLY\",\"name\":\"Answer\",\"hint\":\"Type\"}],"
                                + "\"group\":{\"key\":\"class\",\"description\":\"Class news\"}}"));

        // The badge arrives as the string "3" and comes back as an int.
        assertEquals(3, message.getBadgeNumber());
        assertEquals("ding.mp3", message.getSound());
        assertEquals("https://example.com/a", message.getClickAction());
        assertTrue(message.isAnalyticsEnabled());
        assertEquals("{\"id\":\"r-1\"}", message.getReceiptData());
        assertTrue(message.getBody() instanceof Spanned);
        assertEquals("Bold news", message.getBody().toString());
        assertEquals("Answer", message.getRichMessage().getButtons().get(0).getName());
        assertEquals("class", message.getRichMessage().getGroupInfo().getKey());

        // Built only for its side effect: with an empty title, body and rich message, the
        // constructor is expected to log an error, which is sent asynchronously.
        new ToastPushMessage(context, "FCM", null, null, extras("messageId", "m-empty"));
        StandIn.await("the audit log", () -> server.getLogs().stream()
                .anyMatch(log -> "toast-push".equals(log.optString("logType"))));
        JSONObject log = server.getLogs().stream().filter(l -> "toast-push".equals(l.optString("logType")))
                .findFirst().get();
        assertEquals("Receive empty title, empty body, and empty rich message", log.getString("body"));
        assertEquals("ERROR", log.getString("logLevel"));
    }

    @Test
    public void postedMessagesBecomeNotificationsWithTheirRichParts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationPoster.postNotification(context, new ToastPushMessage(context, "FCM", "Plain", "Text", extras()));
        NotificationPoster.postNotification(context, new ToastPushMessage(context, "FCM", "<i>Styled</i>", "Body",
                extras("style", "{\"useHtmlStyle\":true}")));
        String image = server.putFile("big.png", Files.readAllBytes(Paths.get("src/main/res/drawable/default_avatar.png")));
        NotificationPoster.postNotification(context, new ToastPushMessage(context, "FCM", "Rich", "With picture",
                extras("richMessage", "{\"media\":{\"url\":\"" + image + "\"},"
                        + "\"buttons\":[{\"buttonType\":\"OPEN_URL\",\"name\":\"Open\",\"link\":\"https://example.com\"},"
                        + "{\"buttonType\":\"DISMISS\",\"name\":\"Close\"}],"
                        + "\"group\":{\"key\":\"news\",\"description\":\"School news\"}}")));
        // Three messages give four notifications because the rich message's group is expected to
        // add a summary notification.
        StandIn.await("four notifications", () -> posted().size() == 4);

        Notification plain = posted().stream().filter(n -> "Plain".equals(String.valueOf(
                n.extras.getCharSequence(Notification.EXTRA_TITLE)))).findFirst().get();
        assertEquals("Text", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(plain.getChannelId().startsWith("TOAST-"));
        // Every post keeps the one default channel, and its notifications with it.
        assertEquals(1, posted().stream().map(Notification::getChannelId).distinct().count());
        assertEquals(1, ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannels().size());
        assertNotNull(plain.contentIntent);

        Notification styled = posted().stream().filter(n -> "Styled".equals(String.valueOf(
                n.extras.getCharSequence(Notification.EXTRA_TITLE)))).findFirst().get();
        // With useHtmlStyle set, the title stays Spanned instead of becoming a plain string.
        assertTrue(styled.extras.getCharSequence(Notification.EXTRA_TITLE) instanceof Spanned);

        Notification rich = posted().stream().filter(n -> "Rich".equals(String.valueOf(
                n.extras.getCharSequence(Notification.EXTRA_TITLE)))).findFirst().get();
        assertNotNull(rich.extras.getParcelable(Notification.EXTRA_PICTURE));
        // Both buttons, open-URL and dismiss, become actions in the order given.
        assertEquals(2, rich.actions.length);
        assertEquals("Open", rich.actions[0].title.toString());
        assertEquals("news", rich.getGroup());
        // The summary is found by its flag bit together with the group key from the rich message.
        assertTrue(posted().stream().anyMatch(n -> (n.flags & Notification.FLAG_GROUP_SUMMARY) != 0
                && "news".equals(n.getGroup())));
    }
}
