/*
 * Drives the popup web screen under Robolectric. Each test opens it with a relative URL through
 * open, then acts as the WebView by calling its WebViewClient and the page's JavaScript bridge
 * directly. It checks the scripts the popup loads, the activities it starts, and its toasts,
 * dialogs and stored preferences. Work the popup posts to the main looper runs only when a test
 * idles that looper, so bridge calls are followed by an idle before their effect is checked.
 * Uploads follow a fixed order: the bridge request, the permission gate answered by
 * answerPermissions, the picker or camera result fed back with receiveResult, then a wait for the
 * page callback and the upload the server recorded.
 */
package com.veltetor.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.veltetor.standin.BoardApi;
import com.veltetor.student.AppTest;
import com.veltetor.student.R;
import com.veltetor.student.StandIn;
import com.veltetor.student.common.AppConstants;
import com.veltetor.student.common.WebAppInterface;
import com.veltetor.student.gallery.FakeMediaStore;
import com.veltetor.student.request.CookieStoreHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class PopupTest extends AppTest {

    /**
     * Builds and fully starts the popup with the url extra and an empty outlink extra, then idles
     * the main looper so anything posted during start has run before the test looks.
     */
    private static PopupActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
                .putExtra("url", url).putExtra("outlink", "");
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    private static WebView webView(Activity popup) {
        return popup.findViewById(R.id.webView);
    }

    private static String lastScript(Activity popup) {
        // The shadow records the last URL handed to the WebView, and javascript: scripts the popup
        // runs go the same way, so this reads both page loads and script calls.
        return shadowOf(webView(popup)).getLastLoadedUrl();
    }

    /** What the page load would call: the WebViewClient's page finished. */
    private static void finishLoading(Activity popup, String url) {
        // Calls onPageFinished directly because no real page loads here, then waits until the
        // loading overlay is INVISIBLE, which later steps rely on.
        shadowOf(webView(popup)).getWebViewClient().onPageFinished(webView(popup), url);
        StandIn.await("the overlay to hide", () -> popup.findViewById(R.id.loadingLayout).getVisibility() == View.INVISIBLE);
    }

    /** The page's bridge, as its script calls it (not on the UI thread). */
    private static WebAppInterface bridge(Activity popup) {
        // The bridge is looked up under the name Android, the name it is registered under. Calling
        // it from the test thread matches a page script calling off the UI thread, so its posted
        // effects still need a looper idle.
        return (WebAppInterface) shadowOf(webView(popup)).getJavascriptInterface("Android");
    }

    /** Answers the permission gate the popup started: grants storage, or denies it. */
    private static void answerPermissions(Activity popup, boolean grant) {
        // The popup does not request storage itself but starts PermissionCheckerActivity; the
        // assert fails at once if something else was started first.
        Intent gate = shadowOf(popup).getNextStartedActivity();
        assertEquals(PermissionCheckerActivity.class.getName(), gate.getComponent().getClassName());
        // Granting happens before the checker is built, so the checker finds the permissions
        // already held.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionCheckerActivity checker = Robolectric.buildActivity(PermissionCheckerActivity.class, gate).setup().get();
        if (!grant) {
            // For a denial, the started-activity queue is emptied first so a later look for a
            // picker sees only what follows the refusal; the denied result is then fed in and the
            // warning dialog's negative button is pressed.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            checker.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_DENIED});
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // Lets the popup receive the gate's outcome before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a file of the given size into the app cache; its bytes are all zero because only the
     * length and name matter to the upload tests.
     */
    private static File fileOf(String name, int bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void aPageOpensWithTheLoadingOverlayAndTellsThePageItLoaded() {
        PopupActivity popup = open("/board/1/?index");

        // The relative path is joined to the web base URL, so /board/1/?index becomes
        // AppConstants.appWebUrl followed by /board/1/?index, and the overlay stays visible until
        // the page finishes.
        assertEquals(AppConstants.appWebUrl + "/board/1/?index", popup.targetUrl);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.loadingLayout).getVisibility());

        // Cookies go into the WebView's cookie manager before the page finishes, so the check
        // below shows page finish copying them into the app's cookie store; the name is trimmed
        // before matching so surrounding whitespace does not matter.
        CookieManager.getInstance().setCookie(AppConstants.appWebUrl, "sinfo=abc");
        CookieManager.getInstance().setCookie(AppConstants.appWebUrl, "lang=ko");
        finishLoading(popup, AppConstants.appWebUrl + "/board/1/?index");
        // On finish the popup calls the page's CompleteAppLoading with the platform, a version
        // string and the enabled features.
        assertEquals("javascript:CompleteAppLoading('android', '1.0.0', '" + AppConstants.enabledFeatures + "');",
                lastScript(popup));
        assertTrue(CookieStoreHolder.getCookieStore().getCookies().stream()
                .anyMatch(c -> c.getName().trim().equals("sinfo") && c.getValue().equals("abc")));

        // A load error replaces the page with the bundled error page.
        shadowOf(webView(popup)).getWebViewClient().onReceivedError(webView(popup), -2, "down", "x");
        assertEquals("file:///android_asset/error_service.html", lastScript(popup));

        // With no page-registered back button, back closes the popup.
        popup.onBackPressed();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void theHomePageClosesThePopup() {
        PopupActivity popup = open("/setup");
        // Finishing on the site's root URL, not the opened path, makes the popup close itself.
        shadowOf(webView(popup)).getWebViewClient().onPageFinished(webView(popup), "https://app-student.classroom.example/");
        assertTrue(popup.isFinishing());
    }

    @Test
    public void bridgeCallsReachThePopup() throws Exception {
        PopupActivity popup = open("/board/1");
        finishLoading(popup, AppConstants.appWebUrl + "/board/1");

        // Once the page registers its own back button, back no longer finishes the popup but runs
        // the page's pressedUserBackButton script.
        bridge(popup).setUserBackButton();
        shadowOf(Looper.getMainLooper()).idle();
        popup.onBackPressed();
        assertEquals("javascript:pressedUserBackButton();", lastScript(popup));

        // The last of the push settings is stored in shared preferences under
        // pushNotificationTypeKey.
        bridge(popup).savePushSetting("Y", "22:00", "07:00", "N", "Y", "SOUND+VIBRATION");
        assertEquals("SOUND+VIBRATION", popup.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE)
                .getString(AppConstants.pushNotificationTypeKey, null));

        // The argument is a url= query, and its value becomes the url extra of the next popup.
        bridge(popup).openPopup("url=/thanks/3");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals("/thanks/3", next.getStringExtra("url"));
        // The value is percent-decoded, %2F to /, %3F to ?, %26 to & and %3D to =, which gives
        // /board/733/?index&tab=photo. Encoding keeps the & and = inside the value from splitting
        // it.
        bridge(popup).openPopup("url=%2Fboard%2F733%2F%3Findex%26tab%3Dphoto");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/board/733/?index&tab=photo", shadowOf(popup).getNextStartedActivity().getStringExtra("url"));
        // Outside links travel in the outlink extra instead of url.
        bridge(popup).openOutlinkPopup("url=https://library.example.org/books?id=42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://library.example.org/books?id=42", shadowOf(popup).getNextStartedActivity().getStringExtra("outlink"));
        // Videos go out as a VIEW intent of type video/mp4 on the given URI, for another app to
        // play.
        bridge(popup).playVideo("url=https://cdn.example.org/v/clip-9.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        Intent video = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/mp4", video.getType());
        assertEquals(Uri.parse("https://cdn.example.org/v/clip-9.mp4"), video.getData());

        // The camera call opens the picture-handling screen with the given path as filePath.
        bridge(popup).camera("onPhoto", "/sdcard/DCIM/p.jpg");
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(popup).getNextStartedActivity();
        assertEquals(HandlingPictureActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/p.jpg", editor.getStringExtra("filePath"));

        bridge(popup).showToast("saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // Retry reloads the popup's target URL, the full address built when it opened.
        bridge(popup).retry();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppConstants.appWebUrl + "/board/1", lastScript(popup));

        // Closing from the page finishes the popup.
        bridge(popup).closePopup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isFinishing());
    }

    /** The page asks for a file, and the picker gives this one. */
    private static void pickFile(PopupActivity popup, File file) {
        // Asks for a board upload from the file explorer for board 55, grants the gate and hands
        // back the file as the picker's data URI. The last argument, 5,000,000, is the per-file
        // size limit, as the over-limit test shows.
        bridge(popup).uploadBoard("EXPLORER", "55", 10_000_000L, 0L, 5_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissions(popup, true);
        Intent picker = shadowOf(popup).getNextStartedActivity();
        shadowOf(popup).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aBoardAttachmentIsUploadedAndThePageGetsIt() throws Exception {
        PopupActivity popup = open("/board/55");
        finishLoading(popup, AppConstants.appWebUrl + "/board/55");

        // 1,200 bytes is far under the 5,000,000 limit pickFile passes, so the upload goes ahead.
        pickFile(popup, fileOf("Mina's notes.txt", 1200));
        // The callback arrives later, so the test waits for it instead of asserting at once.
        StandIn.await("the page callback", () -> lastScript(popup).startsWith("javascript:completeUploadBoard("));
        List<BoardApi.Upload> uploads = server.getBoard().getUploads();
        BoardApi.Upload upload = uploads.get(uploads.size() - 1);
        // The path carries STUDENT and the board id 55 from the bridge call.
        assertEquals("/board/STUDENT/55/attachment/create", upload.path);
        assertEquals("Mina's notes.txt", upload.fileName);
        assertEquals(1200, upload.content.length);
        // The callback gets the number of uploads the server has recorded, then N, an empty
        // string, the size 1200 and the file name with its apostrophe escaped as \' so it stays
        // inside the single-quoted script string.
        assertEquals("javascript:completeUploadBoard(" + uploads.size() + ", 'N', '', 1200, 'Mina\\'s notes.txt');", lastScript(popup));

        // The server refuses an empty file: the page is told, and the progress dialog goes.
        pickFile(popup, fileOf("empty.txt", 0));
        StandIn.await("the failure callback", () -> lastScript(popup).equals("javascript:failUploadBoard();"));
        StandIn.await("the progress dialog to close", () -> !popup.uploadProgressDialog.isShowing());
    }

    @Test
    public void aPhotoTheCameraSavedIsUploadedThoughItsResultHasNoData() throws Exception {
        StandIn.installCamera();
        PopupActivity popup = open("/board/64");

        // CAMERA asks for a capture instead of a picker, so after the grant the next started
        // activity is the capture intent.
        bridge(popup).uploadBoard("CAMERA", "64", 50_000_000L, 0L, 10_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissions(popup, true);
        Intent capture = shadowOf(popup).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a real 40 by 30 JPEG to the file the capture's output URI names, as the camera
        // app would.
        File shot = new File(Environment.getExternalStorageDirectory(), "Class123/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The popup finds the shot through the media store, so FakeMediaStore's list is reset to
        // hold only this path and the provider is registered under the media store authority.
        FakeMediaStore.images.clear();
        FakeMediaStore.images.add(shot.getPath());
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // The result intent is empty, with no data; the upload can happen only if the popup goes
        // back to the file it asked the camera to write.
        shadowOf(popup).receiveResult(capture, Activity.RESULT_OK, new Intent());

        StandIn.await("the photo's upload", () -> server.getBoard().getUploads().stream()
                .anyMatch(u -> u.path.equals("/board/STUDENT/64/attachment/create")));
    }

    @Test
    public void aFileOverTheLimitIsRefusedBeforeUpload() throws Exception {
        PopupActivity popup = open("/board/56");
        finishLoading(popup, AppConstants.appWebUrl + "/board/56");
        // 3 × 1024 × 1024 = 3,145,728 bytes is over the 2 × 1024 × 1024 = 2,097,152 limit passed
        // as the last argument, so the popup shows a 2 MB toast and nothing is uploaded for board
        // 56.
        File file = fileOf("big.txt", 3 * 1024 * 1024);

        bridge(popup).uploadBoard("EXPLORER", "56", 10_000_000L, 0L, 2 * 1024 * 1024L);
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissions(popup, true);
        shadowOf(popup).receiveResult(shadowOf(popup).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Files can be at most 2 MB.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getBoard().getUploads().stream().noneMatch(u -> u.path.contains("/56/")));
    }

    @Test
    public void aCommentAttachmentCarriesThePagesToken() throws Exception {
        PopupActivity popup = open("/board/57");
        finishLoading(popup, AppConstants.appWebUrl + "/board/57");
        File file = fileOf("memo.txt", 300);

        // Comment uploads take a token, a writer type and the board id, which reach the server as
        // the posting_seq, writer_type and relation_seq fields.
        bridge(popup).uploadBoardComment("EXPLORER", "token-9", "STUDENT", "57", 10_000_000L, 5_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissions(popup, true);
        shadowOf(popup).receiveResult(shadowOf(popup).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));

        StandIn.await("the page callback", () -> lastScript(popup).startsWith("javascript:completeUploadBoardComment("));
        BoardApi.Upload upload = server.getBoard().getUploads().get(server.getBoard().getUploads().size() - 1);
        assertEquals("/board/comment/attachment/create", upload.path);
        assertEquals("token-9", upload.fields.get("posting_seq"));
        assertEquals("STUDENT", upload.fields.get("writer_type"));
        assertEquals("57", upload.fields.get("relation_seq"));
    }

    @Test
    public void aDeniedPermissionOpensNoPickerAndAnInterruptedRequestIsNotAGrant() throws Exception {
        PopupActivity popup = open("/board/58");
        finishLoading(popup, AppConstants.appWebUrl + "/board/58");

        // First request: the gate is denied through its dialog, so no picker follows.
        bridge(popup).uploadBoard("EXPLORER", "58", 10_000_000L, 0L, 5_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissions(popup, false);
        assertEquals(null, shadowOf(popup).getNextStartedActivity());

        // Second request: the checker gets empty permission and result arrays, as when a request
        // is interrupted. That must not count as a grant, so again no picker starts.
        bridge(popup).uploadBoard("EXPLORER", "58", 10_000_000L, 0L, 5_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
        Intent gate = shadowOf(popup).getNextStartedActivity();
        PermissionCheckerActivity checker = Robolectric.buildActivity(PermissionCheckerActivity.class, gate).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        checker.onRequestPermissionsResult(1, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(popup).getNextStartedActivity());
    }

    @Test
    public void httpSignInAsksOnceAndSavesTheCredentials() {
        PopupActivity popup = open("/auth/index");
        // The handler records what proceed receives, so the test sees the credentials the popup
        // passed on.
        String[] answered = new String[2];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answered[0] = username;
                answered[1] = password;
            }
        };

        // An HTTP auth request makes the popup show a sign-in dialog; the test fills its two
        // fields and presses OK.
        shadowOf(webView(popup)).getWebViewClient().onReceivedHttpAuthRequest(webView(popup), handler, "host", "realm");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.loginUserId)).setText("teacher");
        ((EditText) dialog.findViewById(R.id.loginPassword)).setText("secret");
        ((Button) dialog.findViewById(R.id.loginOk)).performClick();

        assertEquals("teacher", answered[0]);
        assertEquals("secret", answered[1]);
        // The user id is also stored in shared preferences under authIdKey, and the dialog is
        // dismissed.
        assertEquals("teacher", popup.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE)
                .getString(AppConstants.authIdKey, null));
        assertFalse(dialog.isShowing());
    }
}
