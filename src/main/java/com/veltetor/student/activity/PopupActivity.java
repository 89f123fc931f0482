/*
 * Hosts a web page in a WebView popup and carries out the file, camera, video, download and upload
 * work that the page asks for. onCreate builds the page URL from the intent extras, registers
 * receivers and loads the page, which can reach the activity through the "Android" script
 * interface. Upload requests store size limits and keys in fields and launch a picker; the
 * picker's result comes back through onActivityResult. That result is checked and sent through one
 * of two request objects, and each server reply returns to the page as a javascript: URL.
 * Multi-file uploads run one at a time from a queue, and each success starts the next upload.
 */
package com.veltetor.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.veltetor.student.R;
import com.veltetor.student.common.AppConstants;
import com.veltetor.student.common.CrashTimestampHandler;
import com.veltetor.student.common.MediaScanner;
import com.veltetor.student.common.MessageBuilder;
import com.veltetor.student.common.NetworkChecker;
import com.veltetor.student.common.PermissionRequest;
import com.veltetor.student.common.UrlMatcher;
import com.veltetor.student.common.VideoTranscoder;
import com.veltetor.student.common.ViewCleaner;
import com.veltetor.student.common.WebAppInterface;
import com.veltetor.student.model.AttachmentInfo;
import com.veltetor.student.request.AttachmentRequest;
import com.veltetor.student.request.CommentAttachmentRequest;
import com.veltetor.student.request.RequestCallback;
import com.pridalio.android.toastappbase.log.BaseLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupActivity extends Activity {

    /**
     * Evaluated once when the class loads; getPathFromUri checks it before using DocumentsContract
     * document URIs, which exist from API 19.
     */
    static final boolean isKitKatOrLater = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

    /**
     * Byte limits, stored before a picker opens and read when its result arrives: fileSizeLimit
     * caps each file, and usedSize plus the new file's size must stay within totalSizeLimit for
     * non-image uploads.
     */
    private long totalSizeLimit;
    private long usedSize;
    private long fileSizeLimit;
    /**
     * Passed with "STUDENT" to fileUploader.uploadTo for board uploads, both files and videos.
     */
    private String boardKey;
    /**
     * The stream currently handed to an uploader; resetUploadState closes it after each reply or
     * failure.
     */
    private InputStream pendingStream;
    AttachmentRequest fileUploader;
    CommentAttachmentRequest boardUploader;
    /**
     * Comment-upload values set by openUploadSourceWithLink: token goes to setPostingSeq,
     * description to setRelationSeq and caption to setWriterType.
     */
    private String uploadToken;
    private String uploadCaption;
    private String uploadDescription;
    VideoTranscoder videoTranscoder;
    /**
     * For one camera capture, photoUri is the FileProvider URI given to the camera, while
     * captureUri and capturePath point to the same file; onActivityResult falls back on the last
     * two when the camera returns no data.
     */
    private Uri photoUri;
    private Uri captureUri;
    private String capturePath;
    /**
     * uploadProgressDialog counts files, with max equal to the number in the batch;
     * transcodeProgressDialog shows a percentage from 0 to 100.
     */
    ProgressDialog uploadProgressDialog;
    ProgressDialog transcodeProgressDialog;
    String targetUrl;
    String baseUrl;
    WebView webView;
    Context context;
    HttpAuthHandler authHandler;
    private boolean isTestServer;
    FrameLayout loadingLayout;
    private DownloadManager downloadManager;
    NotificationManager notificationManager;
    /**
     * The ID of each successful enqueue in startDownload is appended here and never removed.
     */
    ArrayList<Long> downloadIds;
    /**
     * FIFO queues for multi-file batches, one for board files and one for comment files; index 0
     * is uploaded next, and any size failure or upload failure clears both queues.
     */
    private ArrayList<String> pendingFilePaths = new ArrayList<>();
    private ArrayList<String> pendingCommentPaths = new ArrayList<>();
    /**
     * When true, the back key is passed to the page's pressedUserBackButton() instead of moving
     * back in WebView history.
     */
    boolean backHandled = false;
    boolean isPendingMode = false;
    /**
     * Created during construction on the main thread, so every postDelayed below runs its runnable
     * on the UI thread.
     */
    final Handler handler = new Handler();
    String pendingDownloadUrl = "";
    /**
     * These match the mode argument of tryOpenExistingDownload: 1 shows a toast and opens the
     * file, 2 asks first, and any other value only reports that the file exists.
     */
    private final int modeNone = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    /**
     * Registered in onStart and unregistered in onStop, so download-complete broadcasts are heard
     * only while the activity is started.
     */
    private BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(this);
    /**
     * notifyUploadFailed uses these flags to choose the page's failure function; isVideoUpload
     * takes precedence over isCommentUpload.
     */
    boolean isCommentUpload = false;
    boolean isVideoUpload = false;

    /**
     * One callback object serves both fileUploader and boardUploader, so onUploadResult tells
     * their replies apart by referer.
     */
    private RequestCallback uploadListener = new PopupRequestCallback(this);
    /**
     * Registered for three VIEW actions in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mActionReceiver = new ViewLinkReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCommentUpload = false;
        isVideoUpload = false;
        downloadIds = new ArrayList<>();
        Intent intent = getIntent();
        setContentView(R.layout.popup_layout);
        // Gives the full-screen activity the platform dialog enter and exit animation so it
        // appears as a popup.
        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        context = this;
        // Called on every create; installCrashHandler wraps the default handler only once per
        // process.
        installCrashHandler();
        // The dialog subclasses differ by API level, but both pairs are configured the same way
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.transcodeProgressDialog = new UploadProgressDialog(this, this.context, 3);
            this.uploadProgressDialog = new FileProgressDialog(this, this.context, 3);
        } else {
            this.transcodeProgressDialog = new PopupProgressDialog(this, this.context);
            this.uploadProgressDialog = new PopupLoadingDialog(this, this.context);
        }
        // Upload bar: max starts at 1 and uploadFiles raises it to the batch size. Back and
        // outside touches are disabled, so only the negative (BUTTON2) Cancel button closes it.
        uploadProgressDialog.setTitle(getString(R.string.IN_PROGRESS));
        uploadProgressDialog.setMax(1);
        uploadProgressDialog.setProgress(0);
        uploadProgressDialog.setCanceledOnTouchOutside(false);
        uploadProgressDialog.setIndeterminate(false);
        uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadProgressDialog.setCancelable(false);
        uploadProgressDialog.setButton(DialogInterface.BUTTON2, getString(R.string.CANCEL), new PopupConfirmClickListener(this));
        // Transcode bar: range 0 to 100 for percentage progress, with its own Cancel listener.
        transcodeProgressDialog.setTitle("");
        transcodeProgressDialog.setMax(100);
        transcodeProgressDialog.setProgress(0);
        transcodeProgressDialog.setCanceledOnTouchOutside(false);
        transcodeProgressDialog.setIndeterminate(false);
        transcodeProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        transcodeProgressDialog.setCancelable(false);
        transcodeProgressDialog.setButton(DialogInterface.BUTTON2, getString(R.string.CANCEL), new PopupRetryClickListener(this));
        // The debug flag picks the development or production web and API bases for both URL
        // branches below.
        isTestServer = AppConstants.isDebugEnabled();
        String outlink = intent.getStringExtra("outlink");
        String url = intent.getStringExtra("url");
        // An absent or empty outlink means the "url" extra is a path appended to the app's web
        // base; otherwise the outlink is loaded exactly as given. Both branches set the API base.
        if (outlink == null || outlink.isEmpty()) {
            applyUrl(url);
        } else {
            if (isTestServer) {
                targetUrl = outlink;
                baseUrl = AppConstants.devApiBaseUrl;
            } else {
                targetUrl = outlink;
                baseUrl = AppConstants.apiBaseUrl;
            }
        }

        // Only the host of the API base is kept; scheme, port and path are dropped, so baseUrl
        // holds a bare host name after this line.
        baseUrl = Uri.parse(baseUrl).getHost();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.veltetor.student.action.VIEW_THANKS_PAGE");
        intentFilter.addAction("com.veltetor.student.action.VIEW_MESSAGE_MENU");
        intentFilter.addAction("com.veltetor.student.action.VIEW");
        // Registered before the page loads, so broadcasts sent while it loads are received.
        registerReceiver(mActionReceiver, intentFilter);
        startLoading(targetUrl);
    }

    /**
     * Plain concatenation with no separator added, so the path must include any slash it needs;
     * for example, a base ending in "/" plus "board/list" gives ".../board/list".
     */
    void applyUrl(String path) {
        if (isTestServer) {
            targetUrl = AppConstants.devAppWebUrl + path;
            baseUrl = AppConstants.devApiBaseUrl;
        } else {
            targetUrl = AppConstants.appWebUrl + path;
            baseUrl = AppConstants.apiBaseUrl;
        }
    }

    /**
     * The order matters: session cookies are dropped, both uploaders exist before the WebView and
     * its script interface are created, and an auth-index URL also clears persistent cookies
     * before the first load.
     */
    private void startLoading(String url) {
        loadingLayout = findViewById(R.id.loadingLayout);
        showLoading();
        CookieSyncManager.createInstance(this);
        // Removes only session cookies; persistent cookies stay unless clearCookies runs below.
        CookieManager.getInstance().removeSessionCookie();
        try {
            // Any exception from the sync is ignored so that loading continues.
            CookieSyncManager.getInstance().sync();
        } catch (Exception ignored) {
        }
        fileUploader = new AttachmentRequest(getApplicationContext(), uploadListener, AppConstants.isDebugEnabled());
        boardUploader = new CommentAttachmentRequest(getApplicationContext(), uploadListener, AppConstants.isDebugEnabled());
        setupWebView();
        // Only the auth index page starts with every cookie cleared.
        if (UrlMatcher.isAuthIndexUrl(url)) {
            clearCookies();
        }
        loadPageUrl(url);
    }

    private void clearCookies() {
        // Before Lollipop, removal goes through CookieSyncManager and is synchronous; from
        // Lollipop on, removeAllCookies runs asynchronously and reports to onCookiesRemoved, and
        // flush writes the store to disk.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(PopupActivity::onCookiesRemoved);
            cookieManager.flush();
        }
    }

    /**
     * Only logs whether the asynchronous removal deleted any cookie.
     */
    private static void onCookiesRemoved(Boolean removed) {
        BaseLog.d("Remove all cookies " + removed);
    }

    final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    final void hideLoadingDelayed() {
        // Posts the hide to the main-thread handler after 10 ms, so callers on other threads can
        // use it.
        handler.postDelayed(new HideViewRunnable(this), 10);
    }

    void loadPageUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Turns on JavaScript and DOM storage for the page, and multiple-window support so new-window
     * requests reach the chrome client. The WebAppInterface is exposed to scripts as
     * window.Android, and history is cleared so back cannot return to a previous page.
     */
    private void setupWebView() {
        webView = findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        webView.clearView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportMultipleWindows(true);
        webView.setWebChromeClient(new PopupChromeClient(this));
        webView.setWebViewClient(new PopupWebViewClient(this));
        WebAppInterface webAppInterface = new WebAppInterface(this);
        webAppInterface.setWebViewErrorHandler(new WebErrorHandler(this));
        webAppInterface.setWebViewHandler(new WebViewHandler(this));
        webView.addJavascriptInterface(webAppInterface, "Android");
        webView.clearHistory();
    }

    /**
     * Opens a new instance of this activity; the unused extra is set to "" so onCreate takes the
     * matching branch of its empty-or-null test.
     */
    void relaunchWithUrl(String url, boolean isOutlink) {
        Intent intent = new Intent(context, PopupActivity.class);
        if (isOutlink) {
            intent.putExtra("outlink", url);
            intent.putExtra("url", "");
        } else {
            intent.putExtra("url", url);
            intent.putExtra("outlink", "");
        }
        startActivity(intent);
    }

    final void closeActivity() {
        finish();
    }

    /**
     * Always asks for write storage and adds read storage from API 16, where that permission first
     * exists. All the upload arguments go to the callback object, which is run when the request
     * completes.
     */
    final void requestFileAttachment(String source, String key, long totalLimit, long used, long fileLimit) {
        PermissionRequest active = new PermissionRequest(this, new FileAttachmentPermissionCallback(this, source, key, totalLimit, used, fileLimit))
                .addPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            active = active.addPermission("android.permission.READ_EXTERNAL_STORAGE");
        }
        active.setRationale(getString(R.string.PERMISSION_INFO_FILE_ATTACHMENT));
        active.request();
    }

    /**
     * Same permission flow as requestFileAttachment, but it carries the comment-upload token,
     * caption and description instead of a board key and used size.
     */
    final void requestAttachmentWithSize(String source, String token, String caption, String description, long totalLimit, long fileLimit) {
        PermissionRequest active = new PermissionRequest(context, new AttachmentPermissionCallback(this, source, token, caption, description, totalLimit, fileLimit))
                .addPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            active = active.addPermission("android.permission.READ_EXTERNAL_STORAGE");
        }
        active.setRationale(getString(R.string.PERMISSION_INFO_FILE_ATTACHMENT));
        active.request();
    }

    /**
     * The fields are set before any picker starts because the picker's result arrives later in
     * onActivityResult and is checked against them. GALLERY works like PHOTO and CAMERA like
     * PHOTO_CAMERA; the SERVER_ENCODING variants use their own request codes, and an unknown
     * source launches nothing.
     */
    final void openUploadSource(String source, String key, long totalLimit, long used, long fileLimit) {
        this.boardKey = key;
        this.totalSizeLimit = totalLimit;
        this.usedSize = used;
        this.fileSizeLimit = fileLimit;
        logDebug(source);
        if ("EXPLORER".equals(source)) {
            openFileExplorer();
        } else if ("PHOTO".equals(source)) {
            openGallery();
        } else if ("VIDEO".equals(source)) {
            pickVideo(false);
        } else if ("PHOTO_CAMERA".equals(source)) {
            launchPhotoCamera();
        } else if ("VIDEO_CAMERA".equals(source)) {
            launchVideoCamera(false);
        } else if ("VIDEO_SERVER_ENCODING".equals(source)) {
            pickVideo(true);
        } else if ("VIDEO_CAMERA_SERVER_ENCODING".equals(source)) {
            launchVideoCamera(true);
        } else if ("GALLERY".equals(source)) {
            openGallery();
        } else if ("CAMERA".equals(source)) {
            launchPhotoCamera();
        }
    }

    /**
     * Comment uploads accept three sources, and any other value, null included, opens the
     * single-image gallery. Every launch here uses the comment request codes.
     */
    final void openUploadSourceWithLink(String source, String token, String caption, String description, long totalLimit, long fileLimit) {
        uploadDescription = description;
        uploadCaption = caption;
        uploadToken = token;
        totalSizeLimit = totalLimit;
        fileSizeLimit = fileLimit;
        if ("EXPLORER".equals(source)) {
            openFilePicker(true);
        } else if ("GALLERY".equals(source)) {
            openGalleryActivity(true);
        } else if ("CAMERA".equals(source)) {
            launchCamera(true);
        } else {
            openGalleryActivity(true);
        }
    }

    /**
     * Launches an external player with the URL typed as video/mp4; no ActivityNotFoundException is
     * caught here.
     */
    void openVideoFile(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/mp4");
        startActivity(intent);
    }

    final void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && webView != null) {
            // Flag 2 is InputMethodManager.SHOW_FORCED, so the keyboard is shown even though the
            // WebView did not ask for it.
            inputMethodManager.showSoftInput(webView, 2);
        }
    }

    final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && webView != null) {
            inputMethodManager.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        }
    }

    /**
     * Permission flow for downloads; the URL is carried to the callback object with the download
     * rationale text.
     */
    void requestDownloadPermission(String url) {
        PermissionRequest active = new PermissionRequest(this, new DownloadPermissionCallback(this, url))
                .addPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            active = active.addPermission("android.permission.READ_EXTERNAL_STORAGE");
        }
        active.setRationale(getString(R.string.PERMISSION_INFO_DOWNLOAD));
        active.request();
    }

    /**
     * Returns true when no download is needed: either the name is unusable (a toast is shown) or
     * the file already exists in the public Downloads folder with a matching size (mode 1 or 2
     * runs). Returns false when a download is needed. The name comes from the "filename" query
     * value or, failing that, the last path segment. For example, ".../files/report%20a.pdf"
     * decodes to "report a.pdf".
     */
    private boolean tryOpenExistingDownload(String url, int mode, String message) {
        String name;
        String decodedName;
        logDebug(url);
        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
        String filename = urlQuerySanitizer.getValue("filename");
        String filesize = urlQuerySanitizer.getValue("filesize");
        if (filename == null) {
            filename = "";
        }
        if (filesize == null) {
            filesize = "";
        }
        if (filename.isEmpty()) {
            name = url.substring(url.lastIndexOf("/") + 1);
        } else {
            name = filename;
        }
        logDebug("filename : " + name);
        logDebug("filesize : " + filesize);
        try {
            decodedName = URLDecoder.decode(name, "utf-8");
        } catch (UnsupportedEncodingException unused) {
            decodedName = name;
        }
        // Reduces the decoded name to a base name, so an encoded "..%2Fx" cannot point outside the
        // Downloads folder.
        decodedName = toDownloadFileName(decodedName);
        if (decodedName == null || decodedName.isEmpty()) {
            showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            return true;
        }
        // Makes sure the Downloads folder exists; the result of mkdirs is not checked.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        String relativePath = Environment.DIRECTORY_DOWNLOADS + "/" + decodedName;
        if (!Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + decodedName).getAbsoluteFile().exists()) {
            return false;
        }
        // The size is compared only when the URL carries filesize. A file of a different size
        // counts as absent, so it is downloaded again. A non-numeric filesize throws
        // NumberFormatException out of this method.
        if (!filesize.isEmpty() && Long.parseLong(filesize) != Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + decodedName).getAbsoluteFile().length()) {
            return false;
        }
        if (mode == 1) {
            showToast(message);
            openDownloadedFile(Environment.getExternalStoragePublicDirectory(relativePath).getAbsolutePath());
        } else if (mode == 2) {
            // The OK listener gets the path relative to external storage, not the absolute path;
            // the dialog can be closed only with its buttons or the back key listener.
            AlertDialog create = new AlertDialog.Builder(this).setOnKeyListener(new BackKeyDismissListener(this)).setTitle(getText(R.string.CONFIRM)).setMessage(message).setPositiveButton(getText(R.string.OK), new OpenFileConfirmListener(this, relativePath)).setNegativeButton(getText(R.string.CANCEL), new AlertCancelListener(this)).create();
            create.setCanceledOnTouchOutside(false);
            if (!isFinishing() && !create.isShowing()) {
                create.show();
            }
        }
        return true;
    }

    /**
     * Wraps the file in a FileProvider URI under the authority "<package>.provider" (the manifest
     * must declare it) and grants read access to the viewer. When no app handles the type,
     * openWithMimeApp offers an install prompt or shows a toast.
     */
    final void openDownloadedFile(String path) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri fromFile = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        intent.setDataAndType(fromFile, getMimeType(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            openWithMimeApp(getMimeType(path));
        }
    }

    /**
     * When a matching file already exists, the user is asked to open it and nothing is downloaded.
     * Otherwise the URL is kept in pendingDownloadUrl for the dialog's listeners, and the message
     * depends on whether the network status equals the Wi-Fi value.
     */
    final void confirmDownload(String url) {
        if (tryOpenExistingDownload(url, 2, getString(R.string.CONFIRM_OPEN_DOWNLOADED_FILE))) {
            return;
        }
        pendingDownloadUrl = url;
        logDebug(url);
        int networkStatus = NetworkChecker.getInstance().getNetworkStatus(context);
        String message = AppConstants.networkWifi == networkStatus
                ? context.getString(R.string.CONFIRM_DOWNLOAD_FILE)
                : context.getString(R.string.CONFIRM_DOWNLOAD_FILE_NOT_WIFI);
        AlertDialog create = new AlertDialog.Builder(this)
                .setOnKeyListener(new DownloadDialogKeyListener(this))
                .setTitle(getText(R.string.NOTIFY))
                .setMessage(message)
                .setPositiveButton(getText(R.string.OK), new DownloadConfirmListener(this))
                .setNegativeButton(getText(R.string.CANCEL), new DownloadCancelListener(this))
                .create();
        create.setCanceledOnTouchOutside(false);
        if (!isFinishing() && !create.isShowing()) {
            create.show();
        }
    }

    /**
     * Derives the file name exactly as tryOpenExistingDownload does, so a later existence check
     * finds this file. The download is enqueued into public Downloads with a completion
     * notification from API 11; an IllegalArgumentException from enqueue shows a toast and records
     * nothing.
     */
    final void startDownload(String url) {
        Long downloadId;
        String fileName;
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        }
        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
        String filename = urlQuerySanitizer.getValue("filename");
        if (filename == null) {
            filename = "";
        }
        if (filename.isEmpty()) {
            filename = url.substring(url.lastIndexOf("/") + 1);
        }
        try {
            fileName = URLDecoder.decode(filename, "utf-8");
        } catch (UnsupportedEncodingException unused) {
            fileName = filename;
        }
        fileName = toDownloadFileName(fileName);
        if (fileName == null || fileName.isEmpty()) {
            showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            return;
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fileName);
        request.setDescription("Class123");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        try {
            downloadId = downloadManager.enqueue(request);
        } catch (IllegalArgumentException unused) {
            showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            return;
        }
        downloadIds.add(downloadId);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon_favicon_student)
                .setContentTitle(context.getString(R.string.APP_NAME))
                .setTicker(context.getString(R.string.INFO_DOWNLOAD_START));
        builder.setAutoCancel(true);
        // The notification ID is the download ID truncated to int; it is cancelled before and
        // after posting, so no notification from this builder stays under that ID.
        notificationManager.cancel(downloadId.intValue());
        notificationManager.notify(downloadId.intValue(), builder.build());
        notificationManager.cancel(downloadId.intValue());
    }

    /**
     * Keeps the text after the last '/' or '\\', so "a/b\\c.txt" gives "c.txt" and "../x" gives
     * "x". A name of "." or ".." gives "", which callers treat as unusable, and null stays null.
     */
    private static String toDownloadFileName(String name) {
        if (name == null) {
            return null;
        }
        String baseName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(baseName) || "..".equals(baseName)) {
            return "";
        }
        return baseName;
    }

    /**
     * Uses the downloadManager field, which startDownload sets, so it needs an earlier
     * startDownload in this instance. The finished download's URI is resolved to a file path and
     * wrapped again in a FileProvider URI; if no path is found, only the completion toast is
     * shown.
     */
    void openCompletedDownload(long downloadId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            Uri downloadedUri = downloadManager.getUriForDownloadedFile(downloadId);
            downloadManager.getMimeTypeForDownloadedFile(downloadId);

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // With a null fallback, a failed provider query gives null, which takes the toast
            // branch below.
            String strPath = resolveFilePath(downloadedUri, null);

            if (strPath == null) {
                showToast(getString(R.string.INFO_DOWNLOAD_COMPLETE));
                return;
            }
            Uri newUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(strPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String strMime = getMimeType(strPath);
            intent.setDataAndType(newUri, strMime);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                openWithMimeApp(strMime);
            }
        } else {
            Toast.makeText(this, getString(R.string.INFO_DOWNLOAD_COMPLETE), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only HWP and PDF types, compared case-insensitively, lead to an install prompt for a fixed
     * viewer package; a null or other type shows a long toast that no linked app was found.
     */
    private void openWithMimeApp(String mimeType) {
        String appPkg = null;
        if (mimeType == null) {
            showToastOnUiThread(getString(R.string.WARN_CAN_NOT_FIND_LINKED_APP), false);
        } else if ("application/x-hwp".equals(mimeType.toLowerCase())) {
            appPkg = "com.tf.thinkdroid.viewer";
            promptInstallApp(appPkg);
        } else if ("application/pdf".equals(mimeType.toLowerCase())) {
            appPkg = "com.google.android.apps.pdfviewer";
            promptInstallApp(appPkg);
        } else {
            showToastOnUiThread(getString(R.string.WARN_CAN_NOT_FIND_LINKED_APP), false);
        }
    }

    /**
     * OK passes the package name to the store-link listener; the dialog cannot be dismissed by
     * touching outside it.
     */
    private void promptInstallApp(String packageName) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context, 3);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(getText(R.string.CONFIRM)).setMessage(getText(R.string.CONFIRM_INSTALL_LINKED_APP)).setPositiveButton(getText(R.string.OK), new PlayStoreLinkClickListener(this, packageName)).setNegativeButton(getString(R.string.CANCEL), new PopupEmptyClickListener(this));
        AlertDialog create = builder.create();
        create.setCanceledOnTouchOutside(false);
        create.show();
    }

    /**
     * Starts PictureActivity with the title and image URL as extras.
     */
    private void openImageViewer(String title, String imageUrl) {
        Intent intent = new Intent(this, PictureActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("imageUrl", imageUrl);
        startActivity(intent);
    }

    /**
     * A mailto SENDTO intent with an empty subject, offered through a chooser so the user picks
     * the mail app.
     */
    final void sendMail(String address) {
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", address, null));
        intent.putExtra("android.intent.extra.SUBJECT", "");
        startActivity(Intent.createChooser(intent, getString(R.string.SEND_MAIL)));
    }

    /**
     * The hardware menu key is ignored on auth pages; elsewhere it calls the page's
     * ClickMenuButton().
     */
    private void triggerMenuButton() {
        if (!UrlMatcher.isAuthUrl(webView.getUrl())) {
            webView.loadUrl("javascript:ClickMenuButton();");
        }
    }

    @Override
    public void onBackPressed() {
        if (this.transcodeProgressDialog.isShowing()) {
            return;
        }
        if (backHandled) {
            webView.loadUrl("javascript:pressedUserBackButton();");
        } else if (loadingLayout.isShown()) {
            // ignored while the page is loading
        } else {
            if (UrlMatcher.isTopHeaderMenuUrl(webView.getUrl())) {
                webView.goBack();
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // A fade-in transition with no exit animation replaces the default one on every finish.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 82 is KeyEvent.KEYCODE_MENU; every other key goes to the default handling.
        if (keyCode != 82) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        triggerMenuButton();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // IllegalArgumentException, thrown when the receiver is not registered, is ignored so
            // destruction continues.
            unregisterReceiver(mActionReceiver);
        } catch (IllegalArgumentException unused) {
        }
        // ViewCleaner walks the whole window's view tree, and then a garbage collection is
        // requested.
        ViewCleaner.clean(getWindow().getDecorView());
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            CookieSyncManager.getInstance().startSync();
        } catch (Exception ignored) {
        }
        if (webView != null) {
            // Tells the page the app is active again each time the activity resumes. WebView
            // timers are process-wide, so resumeTimers also restarts them for other WebViews.
            webView.loadUrl("javascript:CompleteAppActivated('android');");
            webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden before pausing, and the cookie sync and WebView timers are
        // stopped until onResume.
        hideKeyboard();
        try {
            CookieSyncManager.getInstance().stopSync();
        } catch (Exception ignored) {
        }
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppConstants.defaultEnabled) {
        }
        // Paired with onStop; broadcasts for downloads that finish while the activity is stopped
        // are not received here.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(downloadCompleteReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (AppConstants.defaultEnabled) {
        }
        try {
            // Ignores the IllegalArgumentException thrown when the receiver was never registered.
            unregisterReceiver(downloadCompleteReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Returns "" if the package cannot be found.
     */
    final String getAppVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException unused) {
            return "";
        }
    }

    private void installCrashHandler() {
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The instanceof check stops each new instance from wrapping the handler again; the new
        // handler gets the previous one and the context.
        if (!(defaultUncaughtExceptionHandler instanceof CrashTimestampHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashTimestampHandler(defaultUncaughtExceptionHandler, context));
        }
    }

    private void launchCamera(boolean forComment) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String path = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(path + File.separator + "Class123");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg";
        String filePath = dir.getPath() + File.separator + fileName;
        File file = new File(filePath);
        photoUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
        captureUri = Uri.fromFile(file);
        capturePath = filePath;
        intent.putExtra("output", photoUri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Grants read and write on the output URI to every package that can handle the capture
        // intent; onActivityResult revokes them after the result.
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        logDebug(photoUri.toString());
        logDebug(captureUri.toString());
        if (intent.resolveActivity(getPackageManager()) != null) {
            if (forComment) {
                startActivityForResult(intent, AppConstants.requestCodeCommentCamera);
            } else {
                startActivityForResult(intent, AppConstants.requestCodeCamera);
            }
        }
    }

    /**
     * No output location is given, so the recorded video's URI must come back in the result data;
     * results without data are dropped in onActivityResult.
     */
    private void launchVideoCamera(boolean serverEncoding) {
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        if (intent.resolveActivity(getPackageManager()) != null) {
            if (serverEncoding) {
                startActivityForResult(intent, AppConstants.requestCodeServerEncodedVideoCamera);
            } else {
                startActivityForResult(intent, AppConstants.requestCodeVideoCamera);
            }
        }
    }

    private void launchPhotoCamera() {
        launchCamera(false);
    }

    /**
     * Before KitKat the capture action is replaced by GET_CONTENT, so the intent picks content
     * rather than recording; from KitKat it picks from the media store's video table. Both are
     * limited to video types.
     */
    private void pickVideo(boolean serverEncoding) {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent("android.media.action.VIDEO_CAPTURE");
            intent.setAction("android.intent.action.GET_CONTENT");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        intent.setType("video/*");
        if (serverEncoding) {
            startActivityForResult(intent, AppConstants.requestCodeServerEncodedVideoPick);
        } else {
            startActivityForResult(intent, AppConstants.requestCodeVideoPick);
        }
    }

    private void openGallery() {
        openGalleryActivity(false);
    }

    /**
     * The in-app gallery allows one image for comments and up to 20 for board posts, and returns
     * the chosen paths in the "filePathList" extra.
     */
    private void openGalleryActivity(boolean forComment) {
        Intent intent = new Intent(this, GalleryActivity.class);
        if (forComment) {
            intent.putExtra("maxCount", 1);
        } else {
            intent.putExtra("maxCount", 20);
        }
        if (forComment) {
            startActivityForResult(intent, AppConstants.requestCodeCommentGallery);
        } else {
            startActivityForResult(intent, AppConstants.requestCodeGallery);
        }
    }

    private void openFileExplorer() {
        openFilePicker(false);
    }

    /**
     * Opens a chooser for one openable local file of any type; the extras are added only on the
     * API levels that define them. Any launch failure becomes a toast.
     */
    private void openFilePicker(boolean forComment) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        }
        intent.addCategory("android.intent.category.OPENABLE");
        int requestCode = AppConstants.requestCodeFile;
        if (forComment) {
            requestCode = AppConstants.requestCodeCommentFile;
        }
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.ADD_FILE)), requestCode);
        } catch (ActivityNotFoundException unused) {
            showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
        } catch (Exception unused) {
            showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
        }
    }

    /**
     * Routes each result by request code. File and camera results go to uploadUri, gallery results
     * to uploadFiles, plain video results to client-side transcoding and SERVER_ENCODING results
     * to uploading the original file. A file result with clip items but no data URI is not
     * uploaded; with no data and no items, uploadUri gets null and shows its cannot-open toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == AppConstants.requestCodeFile) {
            if (resultCode == RESULT_OK) {
                if (intent.getData() == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if (intent.getClipData() == null || intent.getClipData().getItemCount() < 1) {
                            uploadUri(intent.getData(), false, true);
                        }
                    } else {
                        uploadUri(intent.getData(), false, true);
                    }
                } else {
                    uploadUri(intent.getData(), false, true);
                }
            }
        } else if (requestCode == AppConstants.requestCodeCommentFile) {
            if (resultCode == RESULT_OK) {
                if (intent.getData() == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if (intent.getClipData() == null || intent.getClipData().getItemCount() < 1) {
                            uploadUri(intent.getData(), true, true);
                        }
                    } else {
                        uploadUri(intent.getData(), true, true);
                    }
                } else {
                    uploadUri(intent.getData(), true, true);
                }
            }
        } else if (requestCode == AppConstants.requestCodeCamera) {
            Uri uri = null;
            String path = null;
            // The camera wrote to the prepared file and returned no data, so the stored URI and
            // path are used and the new file is scanned into the media store. With data present,
            // the path comes from the provider, or capturePath if the query throws.
            if (intent == null || intent.getData() == null) {
                uri = captureUri;
                path = capturePath;
                if (path != null) {
                    new MediaScanner(getApplicationContext(), new File(path));
                }
            } else {
                uri = intent.getData();
                if (uri != null) {
                    path = resolveFilePath(uri, capturePath);
                }

            }
            if (uri == null || path == null) {
                return;
            }
            // Revoked before the result code is checked, so the grants end even for a cancelled
            // capture.
            revokeUriPermission(photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (resultCode == RESULT_OK) {
                uploadUri(uri, false, true);
            }
        } else if (requestCode == AppConstants.requestCodeCommentCamera) {
            Uri uri = null;
            String path = null;
            if (intent == null || intent.getData() == null) {
                uri = captureUri;
                path = capturePath;
                if (path != null) {
                    new MediaScanner(getApplicationContext(), new File(path));
                }
            } else {
                uri = intent.getData();
                if (uri != null) {
                    path = resolveFilePath(uri, capturePath);
                }

            }
            if (uri == null || path == null) {
                return;
            }
            revokeUriPermission(photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (resultCode == RESULT_OK) {
                uploadUri(uri, true, true);
            }
        } else if (requestCode == AppConstants.requestCodeGallery) {
            if (resultCode == RESULT_OK) {
                uploadFiles(intent.getStringArrayListExtra("filePathList"), false);
            } else if (resultCode == AppConstants.requestCodeCamera) {
                uploadUri(intent.getData(), false, true);
            }
        } else if (requestCode == AppConstants.requestCodeCommentGallery) {
            if (resultCode == RESULT_OK) {
                uploadFiles(intent.getStringArrayListExtra("filePathList"), true);
            } else if (resultCode == AppConstants.requestCodeCamera) {
                uploadUri(intent.getData(), true, true);
            }
        } else if (requestCode == AppConstants.requestCodeVideoPick) {
            // Goes to handleVideoUri, which transcodes on the device only when the estimated
            // output fits the size limit.
            if (resultCode == RESULT_OK) {
                if (intent == null || intent.getData() == null) {
                    return;
                }
                handleVideoUri(intent.getData());
            }
        } else if (requestCode == AppConstants.requestCodeVideoCamera) {
            if (resultCode == RESULT_OK) {
                if (intent == null || intent.getData() == null) {
                    return;
                }
                handleVideoUri(intent.getData());
            }
        } else if (requestCode == AppConstants.requestCodeServerEncodedVideoPick) {
            if (resultCode == RESULT_OK) {
                if (intent != null && intent.getData() != null) {
                    handleVideoFile(intent.getData());
                }
            }
        } else if (requestCode == AppConstants.requestCodeServerEncodedVideoCamera) {
            if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
                handleVideoFile(intent.getData());
            }
        }
    }

    /**
     * Transcoding starts only after checkVideoLimit has created videoTranscoder and accepted the
     * estimate.
     */
    private void handleVideoUri(Uri uri) {
        if (checkVideoLimit(uri)) {
            transcodeVideo();
        }
    }

    /**
     * The size is the provider's SIZE column, 0 for an empty cursor, or the file length when there
     * is no cursor. It is compared with the per-file limit; for example, a limit of 52428800 bytes
     * shows as "50 MB" (integer MB) in the toast. A null encodedFile makes uploadVideoFile ask for
     * server-side encoding.
     */
    private void handleVideoFile(Uri uri) {
        long size;
        String path = getPathFromUri(getApplicationContext(), uri);
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            size = new File(path).length();
        } else {
            if (cursor.moveToFirst()) {
                size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                cursor.close();
            } else {
                size = 0L;
            }
        }
        logDebug(String.format("%d MB / %d MB", size / 1024 / 1024, this.totalSizeLimit / 1024 / 1024));
        if (size > this.fileSizeLimit) {
            MessageBuilder builder = MessageBuilder.from(getString(R.string.WARN_EXCEED_MAX_LIMIT_TOTAL_FILESIZE_WITH_SIZE))
                    .put("size", String.format("%d", this.fileSizeLimit / 1024 / 1024) + " MB");
            showToast(builder.build().toString());
            return;
        }
        File fileSrc = new File(getPathFromUri(getApplicationContext(), uri));
        uploadVideoFile(fileSrc, null);
    }

    /**
     * A null or empty list does nothing. A single path is uploaded at once with single=true, and
     * uploadUri announces it to the page. Two or more paths are announced first with their count,
     * for example startUploadBoard(3) with bar max 3, then queued, and only the first is started;
     * each success callback starts the next.
     */
    private void uploadFiles(ArrayList<String> paths, boolean forComment) {
        boolean single = false;
        if (paths != null) {
            if (paths.size() >= 1) {
                if (paths.size() <= 1) {
                    single = true;
                }
                if (!single) {
                    if (forComment) {
                        webView.loadUrl("javascript:startUploadBoardComment(" + Integer.toString(paths.size()) + ");");
                    } else {
                        webView.loadUrl("javascript:startUploadBoard(" + Integer.toString(paths.size()) + ");");
                    }
                }
                uploadProgressDialog.setMax(paths.size());
                uploadProgressDialog.setProgress(0);
                if (!uploadProgressDialog.isShowing()) {
                    uploadProgressDialog.show();
                }
                if (single) {
                    int i = 0;
                    while (i < paths.size()) {
                        // single is true only for a one-element list, so this loop runs once, and
                        // clearing the queue leaves no earlier batch to resume.
                        uploadUri(Uri.fromFile(new File(paths.get(i))), forComment, single);
                        if (forComment) {
                            pendingCommentPaths.clear();
                        } else {
                            pendingFilePaths.clear();
                        }
                        i++;
                    }
                    return;
                }
                for (int i = 0; i < paths.size(); i++) {
                    if (forComment) {
                        pendingCommentPaths.add(paths.get(i));
                    } else {
                        pendingFilePaths.add(paths.get(i));
                    }
                }
                if (forComment) {
                    uploadNextComment();
                } else {
                    uploadNextFile();
                }
            }
        }
    }

    /**
     * The progress is set before dequeueing: with max 3 it shows 0, 1 and 2 as the queue shrinks
     * from 3 to 1, and hideProgressDialog fills it to 3 once the queue is empty.
     */
    private void uploadNextFile() {
        if (pendingFilePaths.size() < 1) {
            hideProgressDialog();
            return;
        }
        ProgressDialog progressDialog = this.uploadProgressDialog;
        progressDialog.setProgress(progressDialog.getMax() - pendingFilePaths.size());
        String path = pendingFilePaths.get(0);
        pendingFilePaths.remove(0);
        uploadUri(Uri.fromFile(new File(path)), false, false);
    }

    private void uploadNextComment() {
        if (pendingCommentPaths.size() < 1) {
            hideProgressDialog();
            return;
        }
        ProgressDialog progressDialog = this.uploadProgressDialog;
        progressDialog.setProgress(progressDialog.getMax() - pendingCommentPaths.size());
        String path = pendingCommentPaths.get(0);
        pendingCommentPaths.remove(0);
        uploadUri(Uri.fromFile(new File(path)), true, false);
    }

    /**
     * Gets the size and MIME type from the provider row, or from the file and extension when there
     * is no cursor. Video types are refused, since videos have their own path. Over the per-file
     * limit, the dialog is hidden and both queues cleared. Non-image files, and files with no
     * resolved path, must also fit usedSize plus size within the total limit and are sent as a raw
     * stream. Images are looked up in the media store by path and re-encoded.
     */
    private void uploadUri(Uri uri, boolean forComment, boolean single) {
        long fileSize = 0;
        if (uri == null) {
            showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            return;
        }
        String type = "";
        String pathFromUri = getPathFromUri(getApplicationContext(), uri);
        Cursor cursor;

        // Providers throw IllegalArgumentException for URIs they cannot query; that case stops
        // with a toast before any upload state changes.
        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
        } catch (IllegalArgumentException unused) {
            showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            return;
        }
        if (cursor == null) {
            fileSize = new File(pathFromUri).length();
            type = getMimeType(pathFromUri);
        } else if (cursor.moveToFirst()) {
            fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
            int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            if (columnIndex >= 0) {
                type = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        // For example, "video/mp4" stops here with a toast and starts nothing.
        if (type != null && type.startsWith("video/")) {
            showToast(getString(R.string.BOARD_CANNOT_UPLOAD_VIDEO_AS_FILE));
        } else if (fileSize > fileSizeLimit) {
            MessageBuilder builder = MessageBuilder.from(getString(R.string.WARN_EXCEED_MAX_LIMIT_TOTAL_FILESIZE_WITH_SIZE))
                    .put("size", String.format("%d", fileSizeLimit / 1024 / 1024) + " MB");
            showToast(builder.build().toString());
            hideProgressDialog();
            if (pendingFilePaths.size() > 0) {
                // The queue is cleared before the call, so uploadNextFile only hides the dialog
                // and uploads nothing more.
                pendingFilePaths.clear();
                uploadNextFile();
            }
            if (pendingCommentPaths.size() > 0) {
                pendingCommentPaths.clear();
                uploadNextComment();
            }
        } else {
            if (forComment) {
                if (single) {
                    webView.loadUrl("javascript:startUploadBoardComment(1);");
                }
            } else {
                if (single) {
                    webView.loadUrl("javascript:startUploadBoard(1);");
                }
            }
            // A single upload from a picker may arrive with the dialog hidden, so it is shown here
            // with a 0-of-1 range; for a batch, uploadFiles already showed it.
            if (single) {
                if (!uploadProgressDialog.isShowing()) {
                    uploadProgressDialog.setMax(1);
                    uploadProgressDialog.setProgress(0);
                    uploadProgressDialog.show();
                }
            }
            // The total-quota check covers only this branch; images with a resolved path skip it
            // and upload the re-encoded JPEG.
            if (type == null || !type.startsWith("image/") || pathFromUri == null) {
                if (usedSize + fileSize > totalSizeLimit) {
                    MessageBuilder builder = MessageBuilder.from(getString(R.string.WARN_EXCEED_MAX_LIMIT_TOTAL_FILESIZE_WITH_SIZE))
                            .put("size", String.format("%d", totalSizeLimit / 1024 / 1024) + " MB");
                    showToast(builder.build().toString());
                    hideProgressDialog();
                    if (pendingFilePaths.size() > 0) {
                        pendingFilePaths.clear();
                        uploadNextFile();
                    }
                    if (pendingCommentPaths.size() > 0) {
                        pendingCommentPaths.clear();
                        uploadNextComment();
                    }
                    return;
                }
                uploadFileToServer(uri, pathFromUri, false, forComment);
                return;
            }
            // Finds the image's media-store row by its _data path; if the ID cannot be read,
            // imageUri stays null, which uploadFileToServer accepts because images are read from
            // the path.
            Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{pathFromUri}, null);
            imageCursor.moveToNext();
            Uri imageUri = null;
            try {
                imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (long) imageCursor.getInt(0));

            } catch (Exception unused) {
            }
            imageCursor.close();
            uploadFileToServer(imageUri, pathFromUri, true, forComment);
        }
    }

    /**
     * Non-document URIs: content scheme goes to the _data query, file scheme uses its path.
     * Document URIs: primary external storage maps "primary:DCIM/a.jpg" to the storage root plus
     * "/DCIM/a.jpg"; downloads map a numeric ID to the public downloads table, and a non-numeric
     * ID falls back to the URI path; media maps "image:42" to _id 42 in the image table. Anything
     * else returns the URI path.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (!isKitKatOrLater || !DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return queryDataColumn(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } else if (isExternalStorageDocument(uri)) {
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            if ("primary".equalsIgnoreCase(parts[0])) {
                return Environment.getExternalStorageDirectory() + "/" + parts[1];
            }
        } else if (isDownloadsDocument(uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            try {
                return queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId)), null, null);
            } catch (Exception e) {
                return uri.getPath();
            }
        } else if (isMediaDocument(uri)) {
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            String type = parts[0];
            // A type other than image, video or audio gives a null table URI, and queryDataColumn
            // then returns null.
            Uri contentUri = "image".equals(type) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
            return queryDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
        }
        return uri.getPath();
    }

    /**
     * Returns the _data value of the first row. When there is no row, the column is missing or any
     * exception occurs, it returns the URI's own path, or null for a null URI; the cursor is
     * always closed.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception unused) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri != null ? uri.getPath() : null;
    }

    /**
     * The next three methods compare only the URI authority, so they accept any document ID format
     * from those providers.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Takes the text after the last dot, so "/x/a.pdf" gives "pdf". A path with no dot passes the
     * whole path as the extension, which usually has no mapping and returns null; a null path
     * returns null.
     */
    private String getMimeType(String path) {
        String mimeType = null;
        if (path == null) {
            return null;
        }
        String extension = path.substring(path.lastIndexOf(".") + 1);
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * Called after every reply and every failure so the next upload starts without the previous
     * stream or parameters; a close error is only logged.
     */
    private void resetUploadState() {
        if (pendingStream != null) {
            try {
                pendingStream.close();
            } catch (IOException e) {
                pendingStream = null;
                logDebug(e.toString());
            }
        }
        fileUploader.resetParams();
        boardUploader.resetParams();
        System.gc();
    }

    /**
     * The upload name is the file name from the path, or the URI's last segment when there is no
     * path; with neither, nothing is sent. Images are decoded, scaled, rotated and compressed into
     * memory as quality-100 JPEG; other files stream directly from the URI. The flags are set
     * before sending, so a failure callback calls the right page function.
     */
    private void uploadFileToServer(Uri uri, String path, boolean isImage, boolean forComment) {
        String lastPathSegment;
        Bitmap decodeScaledBitmap;
        if (path == null && uri != null) {
            lastPathSegment = uri.getLastPathSegment();
        } else if (path == null) {
            return;
        } else {
            lastPathSegment = new File(path).getName();
        }

        pendingStream = null;
        if (isImage) {
            File file = new File(path);
            if (file.exists()) {
                decodeScaledBitmap = decodeScaledBitmap(file);
                if (decodeScaledBitmap == null) {
                    showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
                    return;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The whole encoded image is held in memory as a byte array and wrapped as the
                // upload stream.
                decodeScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                pendingStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            }
        } else {
            try {
                pendingStream = getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException unused) {
                pendingStream = null;
                showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
                hideProgressDialog();
                return;
            }
        }
        isVideoUpload = false;
        if (forComment) {
            isCommentUpload = true;
            // Comment uploads send the stored token, description and caption as request fields;
            // board uploads below send only "STUDENT" and boardKey.
            boardUploader.resetParams();
            boardUploader.addFile(pendingStream, lastPathSegment);
            boardUploader.setPostingSeq(uploadToken);
            boardUploader.setRelationSeq(uploadDescription);
            boardUploader.setWriterType(uploadCaption);
            boardUploader.executeDefault();
            return;
        }
        isCommentUpload = false;
        fileUploader.resetParams();
        fileUploader.addFile(pendingStream, lastPathSegment);
        fileUploader.uploadTo("STUDENT", boardKey);
    }

    /**
     * A bounds-only pass reads the size without decoding pixels, then the sample size doubles
     * while halving again keeps the shorter side at least 1080. For example, 4032x3024: 3024/2 =
     * 1512 gives sample 2, 3024/2/2 = 756 stops, so the result is 2016x1512. A shorter side of
     * 2000 keeps sample 1. An IOException returns null, which callers report as unreadable.
     */
    private Bitmap decodeScaledBitmap(File file) {
        int sampleSize = 1;
        int exifRotation = getExifRotation(file.getAbsolutePath());
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int minSide = options.outWidth;
            if (options.outHeight < minSide) {
                minSide = options.outHeight;
            }
            // halve until the shorter side would drop below 1080 px
            while ((minSide / sampleSize) / 2 >= 1080) {
                sampleSize *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            in = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
            in.close();
            return rotateBitmap(bitmap, exifRotation);
        } catch (IOException unused) {
            return null;
        }
    }

    /**
     * Maps the EXIF orientation values 3, 6 and 8 to 180, 90 and 270 degrees. Mirrored
     * orientations, a missing tag and an unreadable file all give 0, meaning no rotation.
     */
    public static synchronized int getExifRotation(String path) {
        int rotation = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            Log.e("TAG", "cannot read exif");
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt("Orientation", -1);
            if (orientation != -1) {
                switch (orientation) {
                    case 3:
                        rotation = 180;
                        break;
                    case 6:
                        rotation = 90;
                        break;
                    case 8:
                        rotation = 270;
                        break;
                    default:
                        break;
                }
            }
        }
        return rotation;
    }

    /**
     * Rotates around the centre with filtering and recycles the source only when a new bitmap was
     * made. Zero degrees or a null bitmap return the input, and on OutOfMemoryError the unrotated
     * bitmap is returned.
     */
    public static synchronized Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Bitmap result = bitmap;
        if (!(degrees == 0 || result == null)) {
            Matrix matrix = new Matrix();
            matrix.setRotate((float) degrees, ((float) bitmap.getWidth()) / 2.0f, ((float) bitmap.getHeight()) / 2.0f);
            try {
                Bitmap createBitmap = Bitmap.createBitmap(result, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (result != createBitmap) {
                    bitmap.recycle();
                    result = createBitmap;
                }
            } catch (OutOfMemoryError ignored) {
            }
        }

        return result;
    }

    /**
     * Clears upload state first, then reports failure; an error whose text contains the HTTP 413
     * reason phrase becomes the FAILURE_MAXIMUM_FILE_SIZE reason for the page.
     */
    public void onUploadError(Throwable error, String message) {
        resetUploadState();
        hideProgressDialog();
        logDebug("callback_on_error : " + error.toString());
        logDebug("callback_on_error : " + message);
        if (error.toString().contains("Request Entity Too Large")) {
            notifyUploadFailed("FAILURE_MAXIMUM_FILE_SIZE");
        } else {
            notifyUploadFailed("");
        }
    }

    /**
     * A non-empty reason becomes one quoted argument, for example
     * failUploadBoard('FAILURE_MAXIMUM_FILE_SIZE');, and an empty or null reason gives
     * failUploadBoard();. Both queues are then emptied, so the rest of the batch is dropped.
     */
    private void notifyUploadFailed(String reason) {
        String argument = "";
        if (reason != null && !reason.isEmpty()) {
            argument = "'" + reason + "'";
        }

        StringBuilder sb;
        if (isVideoUpload) {
            sb = new StringBuilder();
            sb.append("javascript:failVideoUploadBoard(");
            sb.append(argument);
            sb.append(");");
            evaluateJsDelayed(sb.toString());
        } else if (isCommentUpload) {
            sb = new StringBuilder();
            sb.append("javascript:failUploadBoardComment(");
            sb.append(argument);
            sb.append(");");
            evaluateJsDelayed(sb.toString());
        } else {
            sb = new StringBuilder();
            sb.append("javascript:failUploadBoard(");
            sb.append(argument);
            sb.append(");");
            evaluateJsDelayed(sb.toString());
        }
        if (pendingFilePaths.size() > 0) {
            pendingFilePaths.clear();
        }
        if (pendingCommentPaths.size() > 0) {
            pendingCommentPaths.clear();
        }
    }

    /**
     * The text as the inside of a single-quoted script string: backslashes, quotes and line
     * breaks escaped.
     */
    private static String jsText(String text) {
        // Backslashes are escaped first; escaping them later would double the backslashes added
        // for quotes and line breaks.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Every script goes through the main-thread handler with a 10 ms delay, so upload callbacks on
     * any thread can report to the page.
     */
    private void evaluateJsDelayed(String script) {
        handler.postDelayed(new LoadUrlRunnable(this, script), 10);
    }

    /**
     * A reply needs both "referer" and "result"; a missing key, FAILURE_MAXIMUM_FILE_SIZE or any
     * result other than SUCCESS reports failure. A success is routed by matching referer with each
     * uploader's path, and the fileUploader's video_mode parameter separates video replies from
     * file replies.
     */
    public void onUploadResult(JSONObject response) {
        logDebug(response.toString());
        String referer;
        String result;
        try {
            referer = response.getString("referer");
            result = response.getString("result");
        } catch (JSONException e) {
            logDebug(e.toString());
            logDebug(response.toString());
            resetUploadState();
            hideProgressDialog();
            notifyUploadFailed("");
            return;
        }
        if ("FAILURE_MAXIMUM_FILE_SIZE".equals(result)) {
            resetUploadState();
            hideProgressDialog();
            notifyUploadFailed(result);
            return;
        }

        if (!"SUCCESS".equals(result)) {
            resetUploadState();
            hideProgressDialog();
            notifyUploadFailed("");
            return;
        }
        if (referer.equals(fileUploader.getPath())) {
            if (fileUploader.params.has("video_mode")) {
                onVideoUploaded(response);
                return;
            } else {
                onFilesUploaded(response);
                return;
            }
        } else if (referer.equals(boardUploader.getPath())) {
            onCommentUploaded(response);
            return;
        } else {
            resetUploadState();
            hideProgressDialog();
            notifyUploadFailed("");
            logDebug("Invalid referer in BoardViewActivity");
            return;
        }
    }

    /**
     * Builds completeUploadBoardComment with ten arguments in a fixed order: seq and size
     * unquoted, text values escaped by jsText and quoted, image flag Y or N, and width and height
     * defaulting to 0 when absent. After the call is posted, the next queued comment file starts,
     * or the dialog is hidden.
     */
    private void onCommentUploaded(JSONObject response) {
        String yes = "Y";
        resetUploadState();
        try {
            AttachmentInfo attachmentInfo = new AttachmentInfo();
            attachmentInfo.setSeq(response.getString("seq"));
            attachmentInfo.setName(response.getString("name"));
            if (response.has("type")) {
                attachmentInfo.setType(response.getString("type"));
            }
            attachmentInfo.setSize(response.getLong("size"));
            attachmentInfo.setImage(yes.equals(response.getString("is_image")));
            attachmentInfo.setUrl(response.getString("url"));
            attachmentInfo.setDownload(response.getString("download"));
            if (response.has("thumbnail")) {
                attachmentInfo.setThumbnail(response.getString("thumbnail"));
            } else {
                attachmentInfo.setThumbnail("");
            }
            int width = response.has("width") ? response.getInt("width") : 0;
            int height = response.has("height") ? response.getInt("height") : 0;
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:completeUploadBoardComment(");
            sb.append(attachmentInfo.getSeq());
            sb.append(", '");
            sb.append(jsText(response.getString("auth_key")));
            sb.append("', '");
            String imageFlag = "Y";
            if (!attachmentInfo.isImage()) {
                imageFlag = "N";
            }
            sb.append(imageFlag);
            sb.append("', '");
            sb.append(jsText(attachmentInfo.getThumbnail()));
            sb.append("', ");
            sb.append(attachmentInfo.getSize());
            sb.append(", '");
            sb.append(jsText(attachmentInfo.getName()));
            sb.append("', ");
            sb.append(Integer.toString(width));
            sb.append(", ");
            sb.append(Integer.toString(height));
            sb.append(", '");
            sb.append(jsText(attachmentInfo.getUrl()));
            sb.append("', '");
            sb.append(jsText(attachmentInfo.getDownload()));
            sb.append("');");
            evaluateJsDelayed(sb.toString());
        } catch (JSONException e) {
            logDebug(e.toString());
            return;
        }
        if (pendingCommentPaths.size() > 0) {
            uploadNextComment();
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Posts one completeUploadBoard call per entry in "files", with seq, image flag, thumbnail,
     * size and name. Then the next queued board file starts, or the dialog is hidden when the
     * queue is empty.
     */
    private void onFilesUploaded(JSONObject response) {
        resetUploadState();
        try {
            JSONArray files = response.getJSONArray("files");
            if (files == null || files.length() < 1) {
                return;
            }
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = (JSONObject) files.get(i);
                AttachmentInfo attachmentInfo = new AttachmentInfo();
                attachmentInfo.setSeq(file.getString("seq"));
                attachmentInfo.setName(file.getString("name"));
                if (file.has("type")) {
                    attachmentInfo.setType(file.getString("type"));
                }
                attachmentInfo.setSize(file.getLong("size"));
                attachmentInfo.setImage("Y".equals(file.getString("is_image")));
                attachmentInfo.setUrl(file.getString("url"));
                attachmentInfo.setDownload(file.getString("download"));
                if (file.has("thumbnail")) {
                    attachmentInfo.setThumbnail(file.getString("thumbnail"));
                } else {
                    attachmentInfo.setThumbnail("");
                }
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:completeUploadBoard(");
                sb.append(attachmentInfo.getSeq());
                sb.append(", '");
                sb.append(attachmentInfo.isImage() ? "Y" : "N");
                sb.append("', '");
                sb.append(jsText(attachmentInfo.getThumbnail()));
                sb.append("', ");
                sb.append(attachmentInfo.getSize());
                sb.append(", '");
                sb.append(jsText(attachmentInfo.getName()));
                sb.append("');");
                evaluateJsDelayed(sb.toString());
            }
        } catch (JSONException e) {
            logDebug(e.toString());
            return;
        }
        if (pendingFilePaths.size() > 0) {
            uploadNextFile();
        } else {
            hideProgressDialog();
        }
    }

    /**
     * The bar is filled to max, and DismissProgressRunnable runs 100 ms later so the full bar is
     * seen; nothing happens while finishing or when the dialog is not showing.
     */
    private void hideProgressDialog() {
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            if (isFinishing()) {
                return;
            }
            ProgressDialog dialog = uploadProgressDialog;
            dialog.setProgress(dialog.getMax());
            handler.postDelayed(new DismissProgressRunnable(this), 100);
        }
    }

    /**
     * Posts one completeVideoUploadBoard(seq, 'thumbnail', 'url', size) per entry, then deletes
     * temporary transcoded videos from the app folder.
     */
    private void onVideoUploaded(JSONObject response) {
        logDebug(response.toString());
        try {
            JSONArray files = response.getJSONArray("files");
            if (files == null || files.length() < 1) {
                return;
            }
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = (JSONObject) files.get(i);
                AttachmentInfo attachmentInfo = new AttachmentInfo();
                attachmentInfo.setSeq(file.getString("seq"));
                attachmentInfo.setSize(file.getLong("size"));
                attachmentInfo.setUrl(file.getString("url"));
                if (file.has("thumbnail")) {
                    attachmentInfo.setThumbnail(file.getString("thumbnail"));
                } else {
                    attachmentInfo.setThumbnail("");
                }
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:completeVideoUploadBoard(");
                sb.append(attachmentInfo.getSeq());
                sb.append(", '");
                sb.append(jsText(attachmentInfo.getThumbnail()));
                sb.append("', '");
                sb.append(jsText(attachmentInfo.getUrl()));
                sb.append("', ");
                sb.append(attachmentInfo.getSize());
                sb.append(");");
                String script = sb.toString();
                evaluateJsDelayed(script);
                logDebug(script);
            }
        } catch (JSONException e) {
            logDebug(e.toString());
            return;
        }
        deleteTempVideos();
    }

    final void showToast(String message) {
        showToastOnUiThread(message, true);
    }

    /**
     * Uses the application context and runOnUiThread, so worker threads can call it and the toast
     * does not hold the activity.
     */
    final void showToastOnUiThread(final String message, final boolean shortDuration) {
        final Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            runOnUiThread(() -> showToastNow(applicationContext, message, shortDuration));
        }
    }

    private static void showToastNow(Context context, String message, boolean shortDuration) {
        Toast.makeText(context, message, !shortDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * checkVideoLimit must run first, since it creates videoTranscoder; a Throwable from start is
     * logged and reported with a toast.
     */
    private void transcodeVideo() {
        videoTranscoder.prepare();
        try {
            videoTranscoder.start();
        } catch (Throwable th) {
            logDebug(th.getMessage());
            showToast(getString(R.string.BOARD_FAIL_TO_TRANSCODE_VIDEO));
        }
    }

    /**
     * Each uploader is cancelled and then released; null uploaders, before startLoading, are
     * skipped.
     */
    private void releaseUploaders() {
        com.veltetor.student.request.AttachmentRequest attachmentRequest = fileUploader;
        if (attachmentRequest != null) {
            attachmentRequest.cancel();
            fileUploader.release();
        }
        com.veltetor.student.request.CommentAttachmentRequest commentRequest = boardUploader;
        if (commentRequest != null) {
            commentRequest.cancel();
            boardUploader.release();
        }
    }

    /**
     * Cancels both uploaders, resets the transcode bar to 0 and removes temporary transcoded
     * videos.
     */
    final void cancelUpload() {
        releaseUploaders();
        transcodeProgressDialog.setTitle("");
        transcodeProgressDialog.setProgress(0);
        deleteTempVideos();
    }

    /**
     * Drops the whole batch: cancels requests, empties both queues, then hides the dialog and
     * resets its progress to 0.
     */
    final void resetUploadQueues() {
        releaseUploaders();
        pendingCommentPaths.clear();
        pendingFilePaths.clear();
        hideProgressDialog();
        uploadProgressDialog.setProgress(0);
    }

    final void cancelTranscode() {
        videoTranscoder.cancel();
    }

    /**
     * Needs API 18 or later. The budget is 98% of fileSizeLimit in KB; for example, 104857600
     * bytes gives 100352 KB. An estimate above the budget shows the allowed length in minutes from
     * the transcoder and returns false. Otherwise the transcode dialog is shown and true is
     * returned.
     */
    private boolean checkVideoLimit(Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            showToast(getString(R.string.BOARD_AVAILABLE_VERSION_INFO));
            return false;
        }
        transcodeProgressDialog.setProgress(0);
        transcodeProgressDialog.setMax(100);
        videoTranscoder = new VideoTranscoder(getApplicationContext(), uri);
        videoTranscoder.setListener(new PopupUploadStatusListener(this));
        logDebug(String.format("예상 %d", videoTranscoder.getEstimatedSizeKb()) + "KB : " + String.format("최대 %.1f", (float) fileSizeLimit * 0.98 / 1024.0) + "KB");
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("예상 %.1f", videoTranscoder.getEstimatedSizeKb() / 1024.0f));
        sb.append(" : ");
        sb.append(String.format("최대 %.1f", (float) fileSizeLimit * 0.98 / 1024.0 / 1024.0));
        logDebug(sb.toString());
        int maxSizeKb = (int) ((double) fileSizeLimit * 0.98 / 1024.0);
        if (videoTranscoder.getEstimatedSizeKb() > maxSizeKb) {
            int minutes = videoTranscoder.getAllowedMinutes(maxSizeKb);
            MessageBuilder builder = MessageBuilder.from(getString(R.string.WARN_EXCEED_MAX_LIMIT_TOTAL_FILESIZE_WITH_SIZE))
                    .put("size", String.format("%d", minutes) + getString(R.string.TIME_MINUTE));
            showToast(builder.build().toString());
            return false;
        }
        showUploadProgress(true);
        return true;
    }

    /**
     * Returns the _data column of the first row, the URI path when there is no cursor or no such
     * column, and the fallback when the query or read throws.
     */
    private String resolveFilePath(Uri uri, String fallback) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return uri.getPath();
            }
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex("_data");
            return columnIndex >= 0 ? cursor.getString(columnIndex) : uri.getPath();
        } catch (Exception unused) {
            return fallback;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Posts ShowProgressRunnable with the transcoding flag after 10 ms, and only when the
     * transcode dialog is hidden and the activity is not finishing.
     */
    private void showUploadProgress(boolean transcoding) {
        if (transcodeProgressDialog != null && !transcodeProgressDialog.isShowing()) {
            if (isFinishing()) {
                return;
            }
            handler.postDelayed(new ShowProgressRunnable(this, transcoding), 10);
        }
    }

    final void hideProgressLater() {
        handler.postDelayed(new ShowUploadingRunnable(this), 10);
    }

    /**
     * Posts ResetProgressRunnable only while the transcode dialog is showing and the activity is
     * not finishing.
     */
    final void dismissProgressDialog() {
        if (transcodeProgressDialog != null && transcodeProgressDialog.isShowing()) {
            if (isFinishing()) {
                return;
            }
            handler.postDelayed(new ResetProgressRunnable(this), 10);
        }
    }


    /**
     * Sets isVideoUpload so failures call failVideoUploadBoard. With no encoded file,
     * setVideoEncoding(true) is also sent. onUploadResult routes the reply by the video_mode
     * parameter, which gives it to onVideoUploaded.
     */
    void uploadVideoFile(File file, File encodedFile) {
        showUploadProgress(false);
        isCommentUpload = false;
        isVideoUpload = true;
        fileUploader.resetParams();
        if (encodedFile == null) {
            fileUploader.setVideoEncoding(true);
        }
        fileUploader.setVideoMode(true);
        fileUploader.addVideo(file, encodedFile);
        fileUploader.uploadTo("STUDENT", boardKey);
    }

    /**
     * Deletes only files in the app folder named "vs_" plus digit groups of 8, 6 and 3 separated
     * by underscores and at least one more character. Camera photos, which lack the "vs_" prefix,
     * are kept, and the sort order does not change which files are deleted.
     */
    private void deleteTempVideos() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File dir = new File(externalStorageDirectory.getPath() + File.separator + "Class123");
        if (dir.exists()) {
            File[] listFiles = dir.listFiles();
            if (listFiles != null) {
                int length = listFiles.length;
                if (length >= 1) {
                    Arrays.sort(listFiles);
                    for (int i = length - 1; i >= 0; i--) {
                        String name = listFiles[i].getName();
                        if (name.matches("^vs_[0-9]{8}_[0-9]{6}_[0-9]{3}.+")) {
                            listFiles[i].delete();
                            logDebug(name);
                        }
                    }
                }
            }
        }
    }

    final void logDebug(String message) {
    }

    /**
     * Empty click handler; a view bound to it takes clicks with no effect.
     */
    public void onClickPrevent(View view) {
    }
}
