package com.veltetor.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PopupMediaTest extends AppTest {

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
        shadowOf(Looper.getMainLooper()).idle();
        Intent gate = shadowOf(popup).getNextStartedActivity();
        Robolectric.buildActivity(PermissionCheckerActivity.class, gate).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(popup).getNextStartedActivity();
    }

    private static File video(String name, int bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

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

        // Cancel in the progress dialog with no transcode running cancels the upload.
        popup.transcodeProgressDialog.show();
        popup.transcodeProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVideoTooLongForTheLimitShowsTheMinutesAllowed() throws Exception {
        PopupActivity popup = open("/board/61");
        File file = video("long.mp4", 1000);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(file)), MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");

        bridge(popup).uploadBoard("VIDEO", "61", 100_000_000L, 0L, 50L * 1024 * 1024);
        Intent picker = throughTheGate(popup);
        shadowOf(popup).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Files can be at most 3min.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAttachmentLinkIsDownloadedAfterConfirming() throws Exception {
        PopupActivity popup = open("/board/62");
        String link = "https://" + AppConstants.attachmentHost + "download-attachment/9?filename=report.pdf&filesize=2048";

        assertTrue(shadowOf(webView(popup)).getWebViewClient().shouldOverrideUrlLoading(webView(popup), link));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Download the file"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager downloads = (DownloadManager) popup.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(popup.downloadIds.get(0));
        assertEquals(Uri.parse(link.replace("download-attachment", "attachment")), shadowOf(request).getUri());
        assertEquals("report.pdf", shadowOf(request).getTitle().toString());
    }

    @Test
    public void mailLinksAndSslErrorsGoToTheirDialogs() {
        PopupActivity popup = open("/board/63");

        assertTrue(shadowOf(webView(popup)).getWebViewClient().shouldOverrideUrlLoading(webView(popup), "mailto:help@example.com"));
        Intent chooser = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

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
        WebView[] child = new WebView[1];
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper(),
                msg -> {
                    child[0] = ((WebView.WebViewTransport) msg.obj).getWebView();
                    return true;
                });
        chrome.onCreateWindow(webView(popup), false, true,
                android.os.Message.obtain(handler, 0, webView(popup).new WebViewTransport()));
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(child[0]).getWebViewClient().shouldOverrideUrlLoading(child[0], "https://app-student.classroom.example/auth/terms");
        Intent terms = shadowOf(popup).getNextStartedActivity();
        assertEquals("https://app-student.classroom.example/auth/terms", terms.getStringExtra("outlink"));
        shadowOf(child[0]).getWebViewClient().shouldOverrideUrlLoading(child[0], "https://example.com/news");
        assertEquals(Intent.ACTION_VIEW, shadowOf(popup).getNextStartedActivity().getAction());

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
