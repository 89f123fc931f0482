/*
 * Checks what the launcher shows first, in three cases: a signed-in student with classes, no
 * session, and a student with no classes. A signed-in student gets one card per class followed by
 * the add-code row, and the title uses the member's name. Without a session, the login page opens
 * in a PopupActivity. `awaitList` waits for the adapter and the laid-out rows to agree on the row
 * count.
 */
package com.veltetor.student.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetor.student.AppTest;
import com.veltetor.student.R;
import com.veltetor.student.StandIn;
import com.veltetor.student.activity.PopupActivity;
import com.veltetor.student.main.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

// Tall enough for every card of a test on one screen.
@Config(qualifiers = "w400dp-h2400dp")
public class MainScreenTest extends AppTest {

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * The adapter count alone could match before layout, and the child count alone could match a
     * stale adapter, so both must equal `rows`.
     */
    private static RecyclerView awaitList(Activity activity, int rows) {
        RecyclerView list = list(activity);
        StandIn.await(rows + " rows", () -> {
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && list.getChildCount() == rows;
        });
        return list;
    }

    @Test
    public void launcherShowsTheStudentsClassCardsThenTheAddCodeRow() throws Exception {
        // Two members for "mina" plus the add-code row make 3 rows. Member 101 comes first, so its
        // card is row 0.
        server.getClassroom().addMember("mina", 101, "Mina", "Class 3-2", "c32", 2, 0);
        server.getClassroom().addMember("mina", 102, "Mina", "Art club", "art", 0, 5);
        StandIn.signIn(server, "session-1", "mina");

        Activity activity = StandIn.startFromLauncher();

        RecyclerView list = awaitList(activity, 3);
        assertEquals(MainActivity.class, activity.getClass());
        // The title is built from the member's name, "Mina".
        assertEquals("Mina's classes", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        View first = list.getChildAt(0);
        assertEquals("Mina", ((TextView) first.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("Class 3-2", ((TextView) first.findViewById(R.id.classTv)).getText().toString());
        assertEquals("Art club", ((TextView) list.getChildAt(1).findViewById(R.id.classTv)).getText().toString());
        assertNotNull(list.getChildAt(2).findViewById(R.id.studentCodeEditText));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
        // With a valid session no other activity is started, so the login page does not open.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutASessionTheLoginPageOpens() throws Exception {
        // No signIn is made, so the app has no session and opens /auth/index in a PopupActivity.
        Activity activity = StandIn.startFromLauncher();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/auth/index", started.getStringExtra("url"));
    }

    @Test
    public void anEmptyMemberListShowsOnlyTheAddCodeRow() throws Exception {
        StandIn.signIn(server, "session-2", "new-student");

        Activity activity = StandIn.startFromLauncher();

        RecyclerView list = awaitList(activity, 1);
        assertNotNull(list.getChildAt(0).findViewById(R.id.addStudentBtn));
        // With no member to take a name from, the title stays empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
    }
}
