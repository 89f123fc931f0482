/*
 * Acts as a relay: onCreate opens GalleryActivity for one photo, and onActivityResult turns the
 * reply into a file path. That path, with this activity's title and imageUrl extras, goes to
 * HandlingPictureActivity before this activity finishes.
 */
package com.veltetor.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veltetor.student.common.AppConstants;

import java.util.ArrayList;

/**
 * Gets one photo through the app's picker (or its camera button), then opens it in the
 * photo-frame editor with the title and image URL this screen was given. Shows nothing itself.
 */
public class PictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, so a recreated activity waits for the pending result and does not
        // open a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("maxCount", 1);
            startActivityForResult(intent, AppConstants.requestCodeGallery);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String filePath = null;
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> filePathList = intent.getStringArrayListExtra("filePathList");
            // A null or empty list leaves filePath null, so no editor is started.
            if (filePathList != null && !filePathList.isEmpty()) {
                filePath = filePathList.get(0);
            }
        } else if (resultCode == AppConstants.requestCodeCamera) {
            filePath = PopupActivity.getPathFromUri(getApplicationContext(), intent.getData());
        }
        if (filePath != null) {
            Intent editor = new Intent(this, HandlingPictureActivity.class);
            editor.putExtra("filePath", filePath);
            editor.putExtra("title", getIntent().getStringExtra("title"));
            editor.putExtra("imageUrl", getIntent().getStringExtra("imageUrl"));
            startActivity(editor);
        }
        // Finishes on every result, including cancel, so the user never stays on this empty
        // screen.
        finish();
    }
}
