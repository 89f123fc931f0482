package com.veltetor.student.common;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Scan a file
 * and update media database.
 *
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    /** MediaScanner connection */
    private MediaScannerConnection conn;
    /** Target file */
    private File file;

    /**
     * Constructor
     * @param context Context.
     * @param file Target file
     */
    public MediaScanner(Context context, File file) {
        // file must be assigned before connect, because the connection callback reads it.
        this.file = file;
        conn = new MediaScannerConnection(context, this);
        conn.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        conn.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnects after the first completed scan, so each instance scans its file only once.
        conn.disconnect();
    }
}
