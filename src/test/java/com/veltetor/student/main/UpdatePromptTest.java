/*
 * Checks the version dialog shown at launch for three server version settings: one that requires
 * an update, one that only offers an update, and one that shows no dialog. In the required case,
 * the dialog's neutral button opens the store link as an ACTION_VIEW intent and finishes the
 * activity. In the offered case, the negative button dismisses the dialog and the app stays open.
 */
package com.veltetor.student.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.veltetor.student.AppTest;
import com.veltetor.student.StandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdatePromptTest extends AppTest {

    /**
     * The session is named after the student, so each test has its own sign-in.
     */
    private static Activity start(String student) throws Exception {
        StandIn.signIn(server, student + "-session", student);
        return StandIn.startFromLauncher();
    }

    @Test
    public void aRequiredUpdateBlocksAndOpensTheStore() throws Exception {
        // With these values the update is required. The third argument is the store link that the
        // dialog's button opens.
        server.getClassroom().setVersion("2.0.0", "1.5.0", "market://details?id=com.veltetor.student");
        Activity activity = start("required");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2.0.0 is required. Please update the app.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs the button's work before the started intent and the
        // finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.veltetor.student", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNoticeCanBeDeclined() throws Exception {
        server.getClassroom().setVersion("1.5.0", "1.0.0", "market://details?id=com.veltetor.student");
        Activity activity = start("notice");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 1.5.0 is available. Update now?", shadowOf(dialog).getMessage().toString());
        // Declining closes the dialog without finishing the activity, so the app goes on as usual.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noUpdateShowsNothing() throws Exception {
        server.getClassroom().setVersion("1.0.0", "0.9.0", "");
        start("current");

        // No dialog at all is shown for these values.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
