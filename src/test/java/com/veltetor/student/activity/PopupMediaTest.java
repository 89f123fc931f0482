/*
 * Tests PopupActivity's media handling through its JavaScript bridge, its WebViewClient and its
 * WebChromeClient. The cases are video upload and refusal, attachment download with opening and
 * reopening, mail links, certificate errors, new windows and page confirm dialogs. open builds the
 * popup with a url extra and an empty outlink and grants storage permissions, so each permission
 * screen the popup starts passes. throughTheGate runs that screen and returns what the popup
 * started after it. Video files are zeroed bytes, and their durations come from
 * ShadowMediaMetadataRetriever; the download test swaps in the shadows and downloads provider
 * defined here.
 */
package com.veltetor.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.veltetor.standin.BoardApi;
import com.veltetor.student.AppTest;
import com.veltetor.student.R;
import com.veltetor.student.StandIn;
import com.veltetor.student.common.AppConstants;
import com.veltetor.student.common.WebAppInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PopupMediaTest extends AppTest {

    /**
     * Permissions are granted after the popup is built and before any test asks for them.
     */
    private static PopupActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
                .putExtra("url", url).putExtra("outlink", "");
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return popup;
    }

    private static WebView webView(Activity popup) {
        return popup.findViewById(R.id.webView);
    }

    private static WebAppInterface bridge(Activity popup) {
        return (WebAppInterface) shadowOf(webView(popup)).getJavascriptInterface("Android");
    }

    /** Passes the (already granted) permission gate and returns what the popup opened next. */
    private static Intent throughTheGate(Activity popup) {
        // getNextStartedActivity removes the intent it returns. The first call therefore gets the
        // permission screen, and the second call, made after that screen ran, gets whatever the
        // popup opened next, or null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gate = shadowOf(popup).getNextStartedActivity();
        Robolectric.buildActivity(PermissionCheckerActivity.class, gate).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(popup).getNextStartedActivity();
    }

    /**
     * A file of the given number of zero bytes, which is enough for the size checks.
     */
    private static File video(String name, int bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        write(file, bytes);
        return file;
    }

    /**
     * With server encoding, the picked file goes up unchanged: all 4000 bytes go to the board 60
     * attachment path with video_mode and video_encoding both set to Y. The page hears back
     * through completeVideoUploadBoard.
     */
    @Test
    public void aServerEncodedVideoIsUploadedAsItIs() throws Exception {
        PopupActivity popup = open("/board/60");
        File file = video("clip.mp4", 4000);

        bridge(popup).uploadBoard("VIDEO_SERVER_ENCODING", "60", 50_000_000L, 0L, 20_000_000L);
        Intent picker = throughTheGate(popup);
        shadowOf(popup).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        StandIn.await("the page callback", () -> String.valueOf(shadowOf(webView(popup)).getLastLoadedUrl())
                .startsWith("javascript:completeVideoUploadBoard("));
        List<BoardApi.Upload> uploads = server.getBoard().getUploads();
        BoardApi.Upload upload = uploads.get(uploads.size() - 1);
        assertEquals("/board/STUDENT/60/attachment/create", upload.path);
        assertEquals(4000, upload.content.length);
        assertEquals("Y", upload.fields.get("video_mode"));
        assertEquals("Y", upload.fields.get("video_encoding"));

        // A converted video whose thumbnail couldn't be made is still uploaded.
        popup.uploadVideoFile(video("converted.mp4", 3000), new File(popup.getCacheDir(), "no-thumbnail.jpg"));
        // The thumbnail file is never created, yet the upload must still add one entry holding all
        // 3000 bytes.
        StandIn.await("the converted video", () -> server.getBoard().getUploads().size() == uploads.size() + 1);
        assertEquals(3000, server.getBoard().getUploads().get(uploads.size()).content.length);

        // Cancel in the progress dialog with no transcode running cancels the upload.
        popup.transcodeProgressDialog.show();
        // The test checks only that the click runs through without an exception.
        popup.transcodeProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page asks for a video, and the picker gives one that lasts the given time. */
    private static void pickVideo(PopupActivity popup, String name, String durationMs) throws Exception {
        // Only the duration is registered, with no frame width or height. The size limit passed is
        // 50 MiB, which is 52,428,800 bytes. The page's request, the permission screen and the
        // picker's result then follow in that order.
        File file = video(name, 1000);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(file)), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        bridge(popup).uploadBoard("VIDEO", "61", 100_000_000L, 0L, 50L * 1024 * 1024);
        Intent picker = throughTheGate(popup);
        shadowOf(popup).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVideoTooLongOrThatCantBeConvertedIsRefusedWithTheReason() throws Exception {
        PopupActivity popup = open("/board/61");

        // 600,000 ms is ten minutes, over the three-minute limit the toast names. 60,000 ms is one
        // minute, within 180,000 ms, so the second refusal comes from the missing frame size.
        pickVideo(popup, "long.mp4", "600000");
        assertEquals("Files can be at most 3min.", ShadowToast.getTextOfLatestToast());

        // One minute fits, but with no frame size the video can't be converted.
        pickVideo(popup, "sizeless.mp4", "60000");
        assertEquals(popup.getString(R.string.BOARD_FAIL_TO_TRANSCODE_VIDEO), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = {DeviceStorage.class, DeviceDownloads.class})
    public void anAttachmentLinkIsDownloadedOpenedWhenCompleteThenOfferedToOpen() throws Exception {
        // One request is enqueued first, so the popup's download gets a later id than the first
        // one the manager hands out. Each lookup therefore has to use the id the popup stored.
        PopupActivity popup = open("/board/62");
        DownloadManager downloads = (DownloadManager) popup.getSystemService(Context.DOWNLOAD_SERVICE);
        downloads.enqueue(new DownloadManager.Request(Uri.parse("https://example.com/other"))); // a device's ids start at 1
        // The link carries the file name and size as query parameters. The client handles the link
        // itself, returning true, and asks before downloading.
        String link = "https://" + AppConstants.attachmentHost + "download-attachment/9?filename=report.pdf&filesize=2048";

        assertTrue(shadowOf(webView(popup)).getWebViewClient().shouldOverrideUrlLoading(webView(popup), link));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Download the file"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The request given to the manager swaps download-attachment for attachment in the path
        // and takes the filename parameter as its title.
        long id = popup.downloadIds.get(0);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(Uri.parse(link.replace("download-attachment", "attachment")), shadowOf(request).getUri());
        assertEquals("report.pdf", shadowOf(request).getTitle().toString());

        // The download manager writes the file and tells the app; the popup opens it for a viewer.
        write(new File(shadowOf(request).getDestination().getPath()), 2048);
        // The file is written where the request asked and marked successful. DownloadsProvider is
        // registered under the downloads authority so the popup can find the file's path when the
        // completion broadcast with this id arrives.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Robolectric.setupContentProvider(DownloadsProvider.class, "downloads");
        popup.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened(shadowOf(popup).getNextStartedActivity());

        // The same link again offers the file already downloaded instead of a second download.
        assertTrue(shadowOf(webView(popup)).getWebViewClient().shouldOverrideUrlLoading(webView(popup), link));
        // On the second tap the popup finds the finished file and offers to open it. Accepting
        // starts the viewer without adding another download id.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(popup.getString(R.string.CONFIRM_OPEN_DOWNLOADED_FILE), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened(shadowOf(popup).getNextStartedActivity());
        assertEquals(1, popup.downloadIds.size());

        // The page's own download call: its encoded link, with a non-ASCII name, arrives whole.
        String hwp = "https://" + AppConstants.attachmentHost + "attachment/10?filename=%EC%88%99%EC%A0%9C.hwp&filesize=2048";
        // The link is URL-encoded once more inside the url= argument. The request's URI must equal
        // the original link, with its percent-encoded name intact, so the popup decodes the
        // argument exactly once.
        bridge(popup).downloadFile("url=" + java.net.URLEncoder.encode(hwp, "UTF-8"));
        throughTheGate(popup);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(hwp), shadowOf(shadowOf(downloads).getRequest(popup.downloadIds.get(1))).getUri());
    }

    private static void write(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    /**
     * The viewer gets the file through the app's own provider authority, under download/ followed
     * by the file name.
     */
    private static void assertOpened(Intent view) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("content://com.veltetor.student.provider/download/report.pdf"), view.getData());
    }

    /** Public storage as on a device: folders sit under the external storage, and asking for a path creates nothing. */
    @Implements(Environment.class)
    public static class DeviceStorage extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // Builds the path under external storage and creates nothing on disk.
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    /** The download manager as on a device, which also tells a finished download's type. */
    @Implements(DownloadManager.class)
    public static class DeviceDownloads extends ShadowDownloadManager {
        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            // Gives the MIME type set on the request, or null when none was set.
            CharSequence type = shadowOf(getRequest(id)).getMimeType();
            return type == null ? null : type.toString();
        }
    }

    /** The device's downloads provider: the file of a finished download. */
    public static class DownloadsProvider extends android.content.ContentProvider {
        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query with a single _data row holding the destination path of the
            // download whose id ends the URI. ContentUris.parseId throws NumberFormatException
            // when the last segment isn't a number. The other methods do nothing.
            DownloadManager downloads = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{shadowOf(shadowOf(downloads).getRequest(ContentUris.parseId(uri))).getDestination().getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void mailLinksAndSslErrorsGoToTheirDialogs() {
        PopupActivity popup = open("/board/63");

        // A mailto link is handled by starting a chooser, and the client returns true.
        assertTrue(shadowOf(webView(popup)).getWebViewClient().shouldOverrideUrlLoading(webView(popup), "mailto:help@example.com"));
        Intent chooser = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // The handler's cancel does nothing and the error passed is null. The dialog's negative
        // button must close the popup.
        shadowOf(webView(popup)).getWebViewClient().onReceivedSslError(webView(popup), new android.webkit.SslErrorHandler() {
            @Override
            public void cancel() {
            }
        }, null);
        AlertDialog ssl = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The site's security certificate is not trusted.", shadowOf(ssl).getMessage().toString());
        ssl.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void newWindowsLeaveThePopupAndPageDialogsAnswerThePage() {
        PopupActivity popup = open("/board/65");
        android.webkit.WebChromeClient chrome = shadowOf(webView(popup)).getWebChromeClient();
        // onCreateWindow hands the new WebView back through the transport in the message. The
        // handler stores it when the message is delivered on the main looper, which the idle then
        // runs.
        WebView[] child = new WebView[1];
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper(),
                msg -> {
                    child[0] = ((WebView.WebViewTransport) msg.obj).getWebView();
                    return true;
                });
        chrome.onCreateWindow(webView(popup), false, true,
                android.os.Message.obtain(handler, 0, webView(popup).new WebViewTransport()));
        shadowOf(Looper.getMainLooper()).idle();

        // From the child window, the app's terms page opens in a screen given that URL as its
        // outlink extra. Another site leaves the app as an ACTION_VIEW intent.
        shadowOf(child[0]).getWebViewClient().shouldOverrideUrlLoading(child[0], "https://app-student.classroom.example/auth/terms");
        Intent terms = shadowOf(popup).getNextStartedActivity();
        assertEquals("https://app-student.classroom.example/auth/terms", terms.getStringExtra("outlink"));
        shadowOf(child[0]).getWebViewClient().shouldOverrideUrlLoading(child[0], "https://example.com/news");
        assertEquals(Intent.ACTION_VIEW, shadowOf(popup).getNextStartedActivity().getAction());

        // The page's confirm shows its message in a dialog. Pressing positive must answer the
        // JsResult with true, which the receiver records.
        boolean[] confirmed = new boolean[1];
        chrome.onJsConfirm(webView(popup), "x", "Delete the post?",
                new android.webkit.JsResult(result -> confirmed[0] = result.getResult()));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete the post?", shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }
}
