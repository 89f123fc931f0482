/*
 * Serves media store queries from the static images list through a content provider, so code that
 * looks up images finds the paths a test put there.
 */
package com.veltetor.student.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, which the JVM lacks: the images a test puts in, by path.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * The list is static and shared by every test, so each test clears and refills it before
     * registering the provider.
     */
    public static final List<String> images = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE});
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i);
            // With no selection arguments every image is returned; otherwise only rows whose path
            // equals the first argument are, and the selection text is ignored. For a, b and c
            // with b.jpg's path as the argument, one row comes back: id 2, that path, name b.jpg,
            // size 100.
            if (selectionArgs == null || selectionArgs[0].equals(path)) {
                cursor.addRow(new Object[]{i + 1, path, path.substring(path.lastIndexOf('/') + 1), 100});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG; insert, delete and update change nothing.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
