/*
 * Covers three startup paths: reporting the device's push token, a failing API and a missing
 * network. In the token test, the token the app keeps in its shared preferences must match the one
 * the server received for the student. In the error test, the API base URL is pointed at a path
 * the server does not serve; the failure must show a toast and hide the loading layout.
 */
package com.veltetor.student.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.veltetor.student.AppTest;
import com.veltetor.student.R;
import com.veltetor.student.StandIn;
import com.veltetor.student.common.AppConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PushTokenAndErrorsTest extends AppTest {

    @Test
    public void theDevicesPushTokenIsKeptAndSent() throws Exception {
        StandIn.signIn(server, "token-session", "token");
        Activity activity = StandIn.startFromLauncher();

        // The token is read from the preferences only after the server has one, so both are
        // compared after the app has sent it.
        StandIn.await("the token", () -> server.getClassroom().getPushToken("token") != null);
        String kept = activity.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE)
                .getString(AppConstants.registrationIdKey, null);
        assertNotNull(kept);
        assertEquals(kept, server.getClassroom().getPushToken("token"));
    }

    @Test
    public void aServerErrorReachesTheScreenAndEndsTheLoading() throws Exception {
        StandIn.signIn(server, "error-session", "error");
        // apiBaseUrl is a static field shared by every test. Its value is restored at the end so
        // later tests reach the real server paths again.
        AppConstants.apiBaseUrl = server.getUrl() + "/gone";
        Activity activity = StandIn.startFromLauncher();

        StandIn.await("the error toast", () -> "The service is not available right now. Please try again later."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
        AppConstants.apiBaseUrl = server.getUrl();
    }

    @Test
    public void withoutANetworkTheNetworkMessageShows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the active network info and the network list makes the app find no
        // connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).clearAllNetworks();
        StandIn.signIn(server, "offline-session", "offline");

        StandIn.startFromLauncher();

        // showedToast matches any toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("Please check your network connection."));
    }
}
