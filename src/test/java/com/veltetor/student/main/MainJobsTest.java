/*
 * Drives the main screen's class list, its card cells and its side menu, and also covers the app's
 * reaction to pages, push or deep-link intents and the back button. Each test signs a student in
 * with a given number of classes and starts from the launcher. It then taps views and checks
 * either the next started activity or the requests the test server records. A started page is
 * always a PopupActivity, and its path comes from the "url" extra. Reloads are detected by
 * counting GET /student/member requests before and after an action.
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
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetor.student.AppTest;
import com.veltetor.student.R;
import com.veltetor.student.StandIn;
import com.veltetor.student.activity.PopupActivity;
import com.veltetor.student.activity.TextViewerActivity;
import com.veltetor.student.common.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// Tall enough for every card of a test on one screen.
@Config(qualifiers = "w400dp-h2400dp")
public class MainJobsTest extends AppTest {

    /**
     * Class i gets member number i and course id "<student>-course-i". The session is named
     * "<student>-session". The list should then hold one row per class plus the add-code row: with
     * 1 class there are 2 rows. The number i is the id that appears in page paths such as
     * /board/1.
     */
    private static Activity startWithClasses(String student, int classes) throws Exception {
        for (int i = 1; i <= classes; i++) {
            server.getClassroom().addMember(student, i, "Mina", "Class " + i, student + "-course-" + i, 0, 0);
        }
        StandIn.signIn(server, student + "-session", student);
        Activity activity = StandIn.startFromLauncher();
        awaitRows(activity, classes + 1);
        return activity;
    }

    /**
     * This counts laid-out child views, not adapter items, so it needs every row on screen at
     * once; that is why the screen is tall.
     */
    private static RecyclerView awaitRows(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        StandIn.await(rows + " rows", () -> {
            return list.getChildCount() == rows;
        });
        return list;
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent from the queue, so each call checks
     * a different start. It fails if no activity was started, because the result is then null.
     */
    private static String startedPage(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("url");
    }

    private static void addCode(RecyclerView list, String code) throws Exception {
        // The add-code row is always last in the list, after the class cards.
        View row = list.getChildAt(list.getChildCount() - 1);
        ((EditText) row.findViewById(R.id.studentCodeEditText)).setText(code);
        StandIn.tap(row.findViewById(R.id.addStudentBtn));
    }

    @Test
    public void addingAStudentCodeReloadsTheListAndWrongCodesShowTheirMessage() throws Exception {
        // JOIN-1 is a free code for class 77. TAKEN has already been used by "jun", so adding it
        // must fail.
        server.getClassroom().addCode("JOIN-1", 77, "Mina", "Science club", "sci");
        server.getClassroom().addCode("TAKEN", 78, "Jun", "Chess club", "chess");
        server.getClassroom().markCodeUsed("TAKEN", "jun");
        Activity activity = startWithClasses("adder", 1);
        RecyclerView list = awaitRows(activity, 2);

        // An empty code must not reach the server at all.
        addCode(list, "");
        assertFalse(server.getRequests().contains("POST /student/member/add"));

        addCode(list, "JOIN-1");
        // A successful add reloads the list from 2 rows to 3, and the new class appears at
        // position 1, after class 1 and before the add-code row.
        list = awaitRows(activity, 3);
        assertEquals("Science club", ((TextView) list.getChildAt(1).findViewById(R.id.classTv)).getText().toString());

        // The three failing codes are a missing code, a class already joined (JOIN-1 again) and a
        // used code. Each one shows its own toast.
        addCode(list, "NOPE");
        StandIn.await("the toast", () -> "This student code does not exist.".equals(ShadowToast.getTextOfLatestToast()));
        addCode(list, "JOIN-1");
        StandIn.await("the toast", () -> "You are already in this class.".equals(ShadowToast.getTextOfLatestToast()));
        addCode(list, "TAKEN");
        StandIn.await("the toast", () -> "This student code is already used.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failures the list still has 3 rows and the loading layout is hidden again.
        assertEquals(3, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
    }

    @Test
    public void cardCellsOpenTheirPages() throws Exception {
        Activity activity = startWithClasses("cards", 1);
        View card = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0);
        // Each entry matches the view at the same index in `views`. The grid cell (1,1) and
        // pointContainer both open /score/1, and "1" is the class number from startWithClasses.
        String[] expected = {"/board/1/?index", "/thanks/1", "/message/1", "/wowtogether/1/?index",
                "/avatar/1/?index", "/score/1", "/score/1"};
        View[] views = {
                menuCell(card, 0, 0), menuCell(card, 0, 1), menuCell(card, 0, 2), menuCell(card, 0, 3),
                menuCell(card, 1, 0), menuCell(card, 1, 1), card.findViewById(R.id.pointContainer)};
        // Each tap's intent is taken off the queue by startedPage, so the next round sees only its
        // own start.
        for (int i = 0; i < views.length; i++) {
            StandIn.tap(views[i]);
            assertEquals(expected[i], startedPage(activity));
        }
        // The online-class cell is offered in Korean only: here it is blank and does nothing.
        StandIn.tap(menuCell(card, 1, 2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static View menuCell(View card, int row, int column) {
        // The grid's first index picks the TableLayout row, and the second picks the cell in that
        // row.
        android.widget.TableLayout grid = card.findViewById(R.id.menuGridContainer);
        return ((android.view.ViewGroup) grid.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void sideMenuOpensSettingsLicencesRefreshesAndLogsOut() throws Exception {
        Activity activity = startWithClasses("menu", 1);
        StandIn.tap(activity.findViewById(R.id.titleMenuBtn));
        // The side menu is the parent of closeMenuBtn, and it becomes VISIBLE after the title menu
        // button is tapped.
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.closeMenuBtn).getParent()).getVisibility());
        // Menu item 0 opens /setup, 2 opens the licence text, 3 reloads the list and 4 logs out;
        // item 1 is not used here.
        StandIn.tap(menuItem(activity, 0));
        assertEquals("/setup", startedPage(activity));

        StandIn.tap(menuItem(activity, 2));
        Intent licences = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextViewerActivity.class.getName(), licences.getComponent().getClassName());
        assertTrue(licences.getStringExtra("content").contains("Apache License"));

        // The count is taken before the tap, so exactly one new GET /student/member shows that the
        // list reloaded.
        int lists = count("GET /student/member");
        StandIn.tap(menuItem(activity, 3));
        StandIn.await("the reload", () -> count("GET /student/member") == lists + 1);

        StandIn.tap(menuItem(activity, 4));
        StandIn.await("the logout", () -> server.getRequests().contains("GET /student/logout"));
        StandIn.await("the login page", () -> {
            // peekNextStartedActivity leaves the intent queued, so the back step below can still
            // take it and answer it.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && "/auth/index".equals(next.getStringExtra("url"));
        });
        assertFalse(server.getClassroom().isSignedIn("menu-session"));

        // Back from the login page without signing in closes the app.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    private static View menuItem(Activity activity, int index) {
        // The menu items are the children of the first child of closeMenuBtn's parent, in menu
        // order.
        android.view.ViewGroup menu = (android.view.ViewGroup) activity.findViewById(R.id.closeMenuBtn).getParent();
        return ((android.view.ViewGroup) menu.getChildAt(0)).getChildAt(index);
    }

    private static int count(String request) {
        // This counts only exact matches of the whole request line, such as "GET /student/member".
        return (int) server.getRequests().stream().filter(request::equals).count();
    }

    @Test
    public void backFromAPageReloadsTheListWithThePagesSession() throws Exception {
        Activity activity = startWithClasses("back", 1);
        StandIn.tap(menuCell(((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0), 0, 0));
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Building the PopupActivity from the board intent gives it a WebView with the app's
        // WebViewClient.
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, page).setup().get();
        // The page signs in again: its session cookie, on the server's URL with its port, replaces the app's.
        server.getClassroom().signIn("back-page-session", "back");
        CookieManager.getInstance().setCookie(AppConstants.appWebUrl, "sinfo=back-page-session");
        WebView web = popup.findViewById(R.id.webView);
        // onPageFinished is called directly, as if the board page had loaded, so the page's
        // session cookie is read at that point.
        shadowOf(web).getWebViewClient().onPageFinished(web, AppConstants.appWebUrl + "/board/1/?index");
        // The count is taken after the page finishes and before the result comes back, so only the
        // reload on return adds to it.
        int lists = count("GET /student/member");

        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);

        StandIn.await("the reload", () -> count("GET /student/member") == lists + 1
                && activity.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        // The reload works with the new session: no toast is shown and the list keeps its 2 rows.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pushAndDeepLinksOpenTheirPage() throws Exception {
        Activity activity = startWithClasses("links", 1);

        // This intent is like a push tap: the view_message_menu flag plus a link makes the running
        // activity open that link as a page.
        Intent push = new Intent(activity, activity.getClass()).putExtra("view_message_menu", true)
                .putExtra("link", "/thanks/9");
        StandIn.controller.newIntent(push);
        // Idling the main looper runs the work that newIntent posts before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/thanks/9", startedPage(activity));

        StandIn.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("class123://page?url=/board/3")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/board/3", startedPage(activity));
    }

    @Test
    public void backTwiceLeavesTheAppAfterTheRatingPrompt() throws Exception {
        Activity activity = startWithClasses("exit", 1);

        // The first back press only shows the toast and does not leave.
        activity.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The first exit asks for a rating once; "No, thanks" turns the prompt off and leaves.
        activity.onBackPressed();
        AlertDialog rating = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate the app", shadowOf(rating).getTitle().toString());
        assertFalse(activity.isFinishing());
        // The negative button on the rating dialog turns the prompt off and finishes the activity.
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // The reset clears the last dialog, so a null below means that the second launch showed no
        // dialog.
        ShadowAlertDialog.reset();
        Activity again = StandIn.startFromLauncher();
        again.onBackPressed();
        again.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(again.isFinishing());
    }
}
