/*
 * Lets the user pick images from the device's media store, or shoot a new photo, and returns the
 * result to the caller. onCreate builds the grid and starts the storage permission request.
 * loadImages fills the items list, which GalleryAdapter shares by reference, so each selection
 * change only needs updateSelectionUi to redraw. Each StudentInfo entry is reused as an image
 * record: read marks selection, count is the selection number, and date holds the file path.
 * finishWithSelection returns the picked paths ordered by selection number, while launchCamera and
 * onActivityResult return a single captured image's URI.
 */
package com.veltetor.student.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.veltetor.student.R;
import com.veltetor.student.common.AppConstants;
import com.veltetor.student.common.MediaScanner;
import com.veltetor.student.common.MessageBuilder;
import com.veltetor.student.common.PermissionRequest;
import com.veltetor.student.common.ViewCleaner;
import com.veltetor.student.gallery.GalleryAdapter;
import com.veltetor.student.model.StudentInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GalleryActivity extends Activity {
    /**
     * Shown only while finishWithSelection builds its result; dismissed in onDestroy if still up.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Same list instance the grid adapter reads. Clear or add to it, but don't reassign it after
     * onCreate, or the grid stops reflecting it.
     */
    ArrayList<StudentInfo>	items;
    /**
     * Selection limit read from the "maxCount" extra, default 1. It is also passed to the adapter
     * as its display mode, where 1 shows a check mark and any other value shows the selection
     * number.
     */
    int maxCount = 0;
    /**
     * Number of items currently marked read; 0 hides the select button.
     */
    int selectedCount = 0;
    /**
     * -1 means no selection; it is reset in onCreate and onBackPressed.
     */
    int selectedIndex = -1;

    /**
     * One listener instance serves both the camera and the select header buttons.
     */
    private View.OnClickListener clickListener = new GalleryHeaderClickListener(this);

    /**
     * Content URI from the FileProvider, handed to the camera app as its output target and revoked
     * once a result arrives.
     */
    private Uri photoUri;
    /**
     * File URI and plain path of the same photo file, used as the result when the camera returns
     * no data URI.
     */
    private Uri captureUri;
    private String capturePath;

    /** Selected Done button */
    private TextView selectButton;
    /** Text showing number of selected items */
    private TextView backButton;
    /** Grid showing the images stored on the device */
    private GridView gridView;

    /**
     * Update item count whenever the item is selected.
     */
    final void updateSelectionUi() {
        // Refresh the image list
        ((GalleryAdapter) gridView.getAdapter()).notifyDataSetChanged();

        // Example: with maxCount 5 and 2 picked, the back label shows the formatted count. With
        // maxCount 1 the label stays empty, since a single pick needs no count.
        if (selectedCount > 0) {
            if (maxCount > 1) {
                backButton.setText(
                        MessageBuilder.from(getString(R.string.SELECTED_ITEM_COUNT))
                                .put("count", selectedCount)
                                .format()
                                .toString()
                );
            } else {
                backButton.setText("");
            }

            // The select button is visible exactly when at least one item is picked.
            selectButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setText("");
            selectButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_layout);

        selectedIndex = -1;
        maxCount = getIntent().getIntExtra("maxCount", 1);

        // If phone runs on Honeycomb SDK or more, apply a style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Both dialog classes get the same settings below; the API check only picks which
            // class is built.
            progressDialog = new ThemedGalleryProgressDialog(this, this, 3);
        } else {
            progressDialog = new GalleryProgressDialog(this, this);
        }
        // Outside touches can't close it, so the spinner stays until the activity finishes or is
        // destroyed.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getApplicationContext().getText(R.string.IN_PROGRESS));

        gridView = (GridView) findViewById(R.id.gallery_gridview);
        gridView.setOnItemClickListener(new GalleryItemClickListener(this));

        items	= new ArrayList<StudentInfo>();

        // maxCount doubles as the adapter's mode, deciding how picked cells are marked.
        gridView.setAdapter(new GalleryAdapter(getApplicationContext(), items, maxCount));

        // Camera button.
        findViewById(R.id.board_gallery_header_camera_btn).setOnClickListener(clickListener);

        selectButton = (TextView) findViewById(R.id.board_gallery_header_select_btn);
        backButton = (TextView) findViewById(R.id.board_gallery_header_back_btn);

        selectButton.setOnClickListener(clickListener);

        // Write access is always requested. READ_EXTERNAL_STORAGE is added from API 16, the first
        // level that defines it.
        PermissionRequest permission = new PermissionRequest(this, new GalleryPermissionListener(this))
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permission = permission.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        permission.setRationale(getString(R.string.PERMISSION_INFO_GALLERY));
        // This only starts the permission flow, with GalleryPermissionListener as its callback.
        // The items list stays empty until loadImages runs.
        permission.request();
    }

    @SuppressLint("DefaultLocale")
    void showToast(String text) { showToast(text, true); }

    @SuppressLint("DefaultLocale")
    private void showToast(String text, boolean isShort) {
        Context context = this.getApplicationContext();

        // A null application context silently drops the message.
        if (context != null) {
            Toast.makeText(context, text, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }

    final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Photos go into a SchoolApp folder at the root of external storage, created when it
        // doesn't exist yet.
        String photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "SchoolApp";
        File tempFile = new File(photoPath);
        if (tempFile.exists() == false) {
            tempFile.mkdirs();
        }

        // The name carries milliseconds, so captures made within the same second still get
        // distinct files.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat transFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
        Date to = new Date();
        String fileName = transFormat.format(to) + ".jpg";
        String filePath = tempFile.getPath() + File.separator + fileName;
        File photoFile = new File(filePath);
        // The authority is the package name plus ".provider" and must match the FileProvider
        // declared for this app, or no URI can be built.
        photoUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", photoFile);
        // All three fields are set before the camera starts because onActivityResult falls back on
        // them when the camera returns no data URI.
        captureUri = Uri.fromFile(photoFile);
        capturePath = filePath;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Each app that can handle the capture intent is granted read and write access to the
        // content URI explicitly, so access doesn't rest on the intent flags alone.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;

            grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        notifyPath(photoUri.toString());
        notifyPath(captureUri.toString());

        // With no camera app, nothing is launched; the fields above are still set but not used.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, AppConstants.requestCodeCamera);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the camera request is handled; other request codes are ignored.
        if (requestCode == AppConstants.requestCodeCamera) {
            Uri uri = null;
            String filePath = null;

            // A camera writing to EXTRA_OUTPUT may return no data. The stored capture file is then
            // used, and MediaScanner is run on it so the media store picks it up.
            if (intent == null || intent.getData() == null) {
                uri = captureUri;
                filePath = capturePath;
                if (filePath != null) {
                    new MediaScanner(getApplicationContext(), new File(filePath));
                }
            } else {
                uri = intent.getData();
                if (uri != null) {
                    // A returned data URI is resolved to a file path through the content resolver.
                    filePath = getPathFromUri(uri);
                }
            }

            // Both values must be known. A cancelled capture still has captureUri and capturePath,
            // so the grant is revoked, but because resultCode is not RESULT_OK the activity stays
            // open.
            if (uri != null && filePath != null) {
                revokeUriPermission(photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The caller receives a fresh intent that holds only the image URI.
                intent = new Intent();
                intent.setData(uri);

                if (resultCode == Activity.RESULT_OK) {
                    setResult(requestCode, intent);
                    super.finish();
                    // The incoming screen fades in, and this one has no exit animation.
                    overridePendingTransition(android.R.anim.fade_in, 0);
                }
            }
        }
    }

    private void notifyPath(String path) {
    }

    private String getPathFromUri(Uri uri) {
        String filePath = null;
        // All columns are queried; the DATA column, when present, gives the file system path.
        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);

        // With no cursor, or no DATA column below, the URI's own path is returned as is.
        if (cursor == null) {
            filePath = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (idx >= 0) {
                filePath = cursor.getString(idx);
            } else {
                filePath = uri.getPath();
            }
            cursor.close();
        }

        return filePath;
    }

    /**
     * Load the images stored on the device into the list.
     */
    @SuppressLint("DefaultLocale")
    final void loadImages() {
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE};

        // No selection or sort order is given, so rows come in the provider's default order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null,
                null);
        // Reloading resets the list and all selection state before refilling, so earlier picks are
        // lost.
        items.clear();
        selectedCount = 0;
        selectButton.setVisibility(View.INVISIBLE);
        backButton.setText("");

        StudentInfo item;

        if (cursor != null && cursor.moveToFirst()) {
            // Get column index of each item type.
            int imageIdColumn = cursor.getColumnIndex(projection[0]);
            int pathColumn = cursor.getColumnIndex(projection[1]);
            int displayNameColumn = cursor.getColumnIndex(projection[2]);
            int sizeColumn = cursor.getColumnIndex(projection[3]);

            do {
                // Refine data to be used
                String imageId = cursor.getString(imageIdColumn);
                String path = cursor.getString(pathColumn);
                String displayName = cursor.getString(displayNameColumn);
                cursor.getString(sizeColumn);

                // Rows without a display name are skipped. A continue inside a do-while still
                // reaches the moveToNext condition, so the loop advances.
                if (displayName == null) {
                    continue;
                }

                // The image id goes to title, the display name to description, and the file path
                // to date, which the adapter loads. read and count start as unpicked.
                item = new StudentInfo();
                item.setRead(false);
                item.setTitle(imageId);
                item.setDescription(displayName);
                item.setDate(path);
                item.setUrl("");
                item.setCount(0);

                // Inserting at index 0 reverses cursor order: rows A, B, C end up as C, B, A in
                // the grid.
                items.add(0, item);
            }
            while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        // Redraws the grid and clears the header labels for the fresh, unpicked list.
        updateSelectionUi();
    }

    /**
     * End Gallery activity
     * Return to the previous screen with a list of paths to selected items.
     */
    final void finishWithSelection() {
        // With nothing picked there is nothing to return, and the activity stays open.
        if (selectedCount < 1) {
            return;
        }

        // Skipped if the dialog is already visible or the activity is closing. A failing show is
        // ignored, and the result is still returned.
        if (!progressDialog.isShowing() && !isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                // do nothing
            }
        }

        // Generate a list of paths to selected items.
        ArrayList<String> filePathList = new ArrayList<String>();
        ArrayList<Integer> filePathCountList = new ArrayList<Integer>();

        int idx;
        // Insertion by count: picks with counts 3, 1, 2 in list order give [3], then 1 goes before
        // 3 for [1, 3], then 2 goes before 3 for [1, 2, 3]. Equal counts keep list order, because
        // only a strictly larger count moves an entry.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isRead() == true) {
                idx = -1;
                // Keep the paths ordered by selection number.
                if (filePathCountList.size() > 0) {
                    for (int j = 0; j < filePathCountList.size(); j++) {
                        if (filePathCountList.get(j) > items.get(i).getCount()) {
                            idx = j;
                            break;
                        }
                    }
                }
                if (idx < 0) {
                    filePathList.add(items.get(i).getDate());
                    filePathCountList.add(items.get(i).getCount());
                } else {
                    filePathList.add(idx, items.get(i).getDate());
                    filePathCountList.add(idx, items.get(i).getCount());
                }

            }
        }

        Intent intent = new Intent();
        // Returned paths are the file paths stored in each picked item's date field.
        intent.putStringArrayListExtra("filePathList", filePathList);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissed here so the dialog's window doesn't outlive the activity; an
        // IllegalArgumentException from a detached window is ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // do nothing
            }
        }

        // Remove image elements
        final View rootView = getWindow().getDecorView();
        // Hands the whole view tree, from the decor view down, to ViewCleaner.
        ViewCleaner.clean(rootView);

        // Only a request; the runtime may ignore it.
        System.gc();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBackPressed() {
        // The first back press clears every pick and stays on screen. A back press with nothing
        // picked leaves the activity.
        if (selectedCount > 0) {
            selectedCount = 0;
            selectedIndex = -1;

            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCount(0);
                items.get(i).setRead(false);
            }

            updateSelectionUi();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
