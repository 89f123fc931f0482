package com.pridalio.android.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.pridalio.android.push.analytics.AnalyticsManager;
import com.pridalio.android.push.listener.ClickNotificationListener;
import com.pridalio.android.push.listener.PushAction;
import com.pridalio.android.push.listener.PushListener;
import com.pridalio.android.push.listener.PushListenerRegistry;
import com.pridalio.android.push.listener.ReceiveActionListener;
import com.pridalio.android.push.message.ToastPushMessage;
import com.pridalio.android.push.notification.NotificationPoster;
import com.pridalio.android.push.notification.ToastNotificationService;
import com.veltetor.student.AppTest;
import com.veltetor.student.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushActionsTest extends AppTest {

    /**
     * Builds a message with delivery receipts on and the receipt id embedded as JSON; "r-1" gives
     * {"id":"r-1"} and the title "Title r-1". Events are matched back to messages by that id.
     */
    private static ToastPushMessage message(String receipt, String richMessage) {
        Map<String, String> extras = new HashMap<>();
        extras.put("messageDeliveryReceipt", "true");
        extras.put("messageDeliveryReceiptData", "{\"id\":\"" + receipt + "\"}");
        if (richMessage != null) {
            extras.put("richMessage", richMessage);
        }
        return new ToastPushMessage(RuntimeEnvironment.getApplication(), "FCM", "Title " + receipt, "Body", extras);
    }

    private static Notification withActions() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the first posted notification that has action buttons, or null while none
        // exists, so it can serve as a wait condition.
        return shadowOf(manager).getAllNotifications().stream().filter(n -> n.actions != null).findFirst().orElse(null);
    }

    private static Notification latest() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Takes the last entry as the most recent post; it throws an index error if nothing has
        // been posted.
        return all.get(all.size() - 1);
    }

    @Test
    public void aTapAndAReplyReachTheListenersAndTheDeliveryEventsArriveInOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> clicked = new ArrayList<>();
        List<PushAction> actions = new ArrayList<>();
        // Listeners go on the shared registry singleton and record into this test's local lists.
        PushListenerRegistry.getInstance().setListener(PushListener.Type.CLICK_NOTIFICATION,
                (ClickNotificationListener) message -> clicked.add(message.getTitle().toString()));
        PushListenerRegistry.getInstance().setListener(PushListener.Type.RECEIVE_ACTION,
                (ReceiveActionListener) actions::add);

        ToastPushMessage tapped = message("r-1", null);
        // Sent before posting and tapping, so the server is expected to list RECEIVED ahead of the
        // OPENED event the tap produces.
        AnalyticsManager.send(context, AnalyticsManager.createEvent(context, "RECEIVED", tapped));
        NotificationPoster.postNotification(context, tapped);
        // The tap: the system starts the service the content intent names, if the manifest has it.
        latest().contentIntent.send();
        // Under Robolectric, sending the PendingIntent only records the started service. The
        // intent is read from that record and resolved against the manifest to show the service is
        // declared there.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ToastNotificationService.class.getName(),
                context.getPackageManager().resolveService(tap, 0).serviceInfo.name);
        // Runs the service's handler on that intent directly, then drains the main looper so any
        // listener callbacks posted to it run before the checks.
        Robolectric.buildIntentService(ToastNotificationService.class, tap).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicked.size());
        assertEquals("Title r-1", clicked.get(0));

        // Both events are sent asynchronously, so the test waits until the server holds two.
        StandIn.await("both events", () -> server.getPushEvents().size() == 2);
        List<JSONObject> events = server.getPushEvents();
        assertEquals("RECEIVED", events.get(0).getString("event"));
        assertEquals("OPENED", events.get(1).getString("event"));
        assertEquals("r-1", events.get(1).getJSONObject("messageDeliveryReceiptData").getString("id"));
        // The recorded path shows where the event was posted, under the app key this build uses.
        assertEquals("/push/v2/appkeys/class123-student/analytics/events", events.get(1).getString("path"));

        // A rich message whose only button is a reply with a text input. The test waits because
        // the notification with actions may be posted asynchronously.
        NotificationPoster.postNotification(context, message("r-2",
                "{\"buttons\":[{\"buttonType\":\"REPLY\",\"name\":\"Answer\",\"hint\":\"Type here\"}]}"));
        StandIn.await("the reply notification", () -> withActions() != null);
        Notification.Action reply = withActions().actions[0];
        Intent typed = new Intent();
        Bundle text = new Bundle();
        // Puts the typed text under the input's result key and attaches it to a fill-in intent, as
        // the system does when the user replies.
        text.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "See you tomorrow");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        // The button's broadcast, with the typed text filled in, reaches the manifest's receiver.
        reply.actionIntent.send(context, 0, typed);
        // Drains the main looper so the broadcast is delivered and the action listener is called.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, actions.size());
        assertEquals(PushAction.ActionType.REPLY, actions.get(0).getActionType());
        assertEquals("See you tomorrow", actions.get(0).getUserText().toString());
        // The reply is expected to send one more delivery event, for three in all.
        StandIn.await("the reply's event", () -> server.getPushEvents().size() == 3);
    }

    /**
     * Counts server events whose receipt data has the given id; it is used to see whether the
     * queued event was taken.
     */
    private static long taken(String receipt) {
        return server.getPushEvents().stream()
                .filter(e -> receipt.equals(e.optJSONObject("messageDeliveryReceiptData").optString("id"))).count();
    }

    @Test
    public void anEventTheServerRefusesStaysQueuedUntilItIsTaken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server.setRefusingPushEvents(true);
        // Counts push POSTs made so far, including those from earlier activity, so the wait below
        // looks only at new attempts.
        long attempts = server.getRequests().stream().filter(r -> r.startsWith("POST /push/")).count();
        AnalyticsManager.send(context, AnalyticsManager.createEvent(context, "RECEIVED", message("r-9", null)));
        // More than two new attempts show that the event was retried after refusals rather than
        // dropped.
        StandIn.await("refused attempts", () -> server.getRequests().stream()
                .filter(r -> r.startsWith("POST /push/")).count() > attempts + 2);
        // Refused attempts must not be recorded as taken events.
        assertEquals(0, taken("r-9"));

        server.setRefusingPushEvents(false);
        // Once the server accepts again, the wait ends when exactly one copy of the event has been
        // taken.
        StandIn.await("the queued event", () -> taken("r-9") == 1);
    }
}
