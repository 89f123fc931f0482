/*
 * Checks the alarm settings panel that the side menu opens. The panel loads its settings with GET
 * /student/push, and each tap on a row's switch sends one POST /student/push/set. The `toggle`
 * helper waits for that save and then for the loading layout to hide. After each save, the test
 * reads the stored settings back from the server's classroom for the student "alarm". The steps
 * must run in order, because the save count passed to `toggle` grows by one with each earlier
 * toggle.
 */
package com.veltetor.student.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veltetor.student.AppTest;
import com.veltetor.student.R;
import com.veltetor.student.StandIn;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Map;

@Config(qualifiers = "w400dp-h2400dp")
public class AlarmPanelTest extends AppTest {

    /** The panel's rows in slot order: alarm, weekend mute, vibrate, quiet hours, sound. */
    private static View row(Activity activity, int index) {
        // The card is taken as the parent of alarmIcon. Only children that hold a switchContainer
        // as a direct child count as rows, so `index` skips every other child: index 4 is the
        // fifth such row, even if more children come before it. If there are too few rows, an
        // AssertionError names the missing index.
        ViewGroup card = (ViewGroup) activity.findViewById(R.id.alarmIcon).getParent();
        int seen = 0;
        for (int i = 0; i < card.getChildCount(); i++) {
            View child = card.getChildAt(i);
            View switchContainer = child.findViewById(R.id.switchContainer);
            // findViewById also finds deeper descendants, so the parent check keeps a child from
            // counting when its switchContainer sits further down.
            if (switchContainer != null && switchContainer.getParent() == child) {
                if (seen++ == index) {
                    return child;
                }
            }
        }
        throw new AssertionError("no row " + index);
    }

    /**
     * `savesBefore` is the number of POST /student/push/set requests already sent. The condition
     * needs exactly one more, and then the loading layout must be GONE, so the next read sees the
     * saved state.
     */
    private static void toggle(Activity activity, int index, int savesBefore) throws Exception {
        StandIn.tap(row(activity, index).findViewById(R.id.switchContainer));
        // This is an exact match on the count: a tap that sent two saves would never satisfy it.
        StandIn.await("the save", () -> server.getRequests().stream()
                .filter("POST /student/push/set"::equals).count() == savesBefore + 1);
        StandIn.await("the loading to end", () -> activity.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
    }

    private static String onOff(Activity activity, int index) {
        return ((TextView) row(activity, index).findViewById(R.id.onOffTv)).getText().toString();
    }

    @Test
    public void switchesAndQuietHoursAreSavedWithAllSevenValues() throws Exception {
        StandIn.signIn(server, "alarm-session", "alarm");
        Activity activity = StandIn.startFromLauncher();

        StandIn.tap(activity.findViewById(R.id.titleMenuBtn));
        // The menu items are the first child of the panel that holds closeMenuBtn, and item 1
        // opens the alarm panel.
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.closeMenuBtn).getParent()).getChildAt(0);
        StandIn.tap(menu.getChildAt(1));
        // The panel's visibility is read from alarmIcon's grandparent, the view that holds the
        // card.
        StandIn.await("the panel", () -> server.getRequests().contains("GET /student/push")
                && ((View) activity.findViewById(R.id.alarmIcon).getParent().getParent()).getVisibility() == View.VISIBLE);
        assertEquals("OFF", onOff(activity, 0));
        // While the alarm is OFF, the disable mask covers the other rows; it is GONE once row 0 is
        // ON.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.disableMask).getVisibility());

        toggle(activity, 0, 0);
        assertEquals("ON", onOff(activity, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.disableMask).getVisibility());
        Map<String, String> saved = server.getClassroom().getPushSettings("alarm");
        // The first save already carries all seven settings, not only the one that changed.
        assertEquals(7, saved.size());
        assertEquals("Y", saved.get("is_active"));
        assertEquals("N", saved.get("has_sound"));

        toggle(activity, 4, 1);
        assertEquals("Y", server.getClassroom().getPushSettings("alarm").get("has_sound"));
        assertEquals("ON", onOff(activity, 4));

        // Row 3 is quiet hours. This is the third save, so two saves came before it.
        toggle(activity, 3, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noAlarmTimeSettingsContainer).getVisibility());

        StandIn.tap(activity.findViewById(R.id.noAlarmStartTimeBtn));
        TimePickerDialog picker = (TimePickerDialog) ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("TIME_PICKER");
        // The test calls the picker's listener directly with hour 22, minute 30 and second 0, as
        // if the user had picked that time; the saved and shown value is "22:30".
        picker.getOnTimeSetListener().onTimeSet(picker, 22, 30, 0);
        StandIn.await("the save", () -> "22:30".equals(server.getClassroom().getPushSettings("alarm").get("quiet_hour_start_time")));
        StandIn.await("the shown time", () -> "22:30".equals(
                ((TextView) activity.findViewById(R.id.noAlarmStartTime)).getText().toString()));
        // has_sound is still "Y" from the earlier toggle of row 4, so saving the quiet-hour time
        // keeps the values saved before it.
        assertEquals("Y", server.getClassroom().getPushSettings("alarm").get("has_quiet_hour"));
        assertEquals("Y", server.getClassroom().getPushSettings("alarm").get("has_sound"));
    }
}
