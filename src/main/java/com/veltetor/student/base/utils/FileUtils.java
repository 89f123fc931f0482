/*
 * Static helpers for files: closing streams, emptying the cache directory, choosing and creating a
 * storage folder from a file name's MIME type, reading a URI's display name, and building a
 * provider authority string. init stores three static fields: the authority, the application and
 * the root folder name. getProviderAuthority, getExternalFilesFile and getPublicStorageFile read
 * those fields, so init must run before any of them. getStorageFile picks Pictures, Movies or
 * Downloads through getDirectoryForFileName and getMimeType. It then returns the rootDirName
 * subfolder under either the public or the app-specific external directory, creating that folder
 * if needed.
 */
package com.veltetor.student.base.utils;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 文件相关工具
 */
public class FileUtils {

    private static String authority;
    private static String rootDirName;
    private static Application appContext;

    private FileUtils() {
    }

    /**
     * 关闭IO流
     *
     * @param c Closeable
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }

        try {
            c.close();
        } catch (IOException e) {
            // A failure to close is printed and swallowed, never rethrown.
            e.printStackTrace();
        }
    }

    /**
     * 清除缓存
     *
     * @param context Context
     */
    public static void clearCache(Context context) {
        // deleteRecursively removes the cache directory itself along with its contents. Its
        // boolean result is ignored and any exception is swallowed, so a partly cleared cache
        // gives the caller no signal.
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursively(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除文件
     *
     * @param root File
     * @return True if delete success
     */
    public static boolean deleteRecursively(File root) {
        // Children are deleted depth-first. The first child that fails stops the walk and returns
        // false, which leaves later siblings and the directory in place. A plain file skips the
        // loop and is deleted directly.
        if (root != null && root.isDirectory()) {
            for (String fileName : root.list()) {
                if (!deleteRecursively(new File(root, fileName))) {
                    return false;
                }
            }
        }

        return root.delete();
    }

    /**
     * 根据文件路径及名字
     * @param fileName 文件名
     * @return File
     */
    public static File getStorageFile(StorageDir storageDir, String fileName) {
        // Example: "a.png" gives image/png, so the folder is Pictures. A name with an unknown
        // extension gives Downloads.
        String directory = getDirectoryForFileName(fileName);
        switch (storageDir) {
            case EXTERNAL_FILE:
                return getExternalFilesFile(directory);
            case PUBLIC:
            // PUBLIC and any other value use the shared public directory.
            default:
                return getPublicStorageFile(directory);
        }
    }


    private static File getPublicStorageFile(String directory) {
        // Returns the rootDirName folder inside the chosen public directory, not a file. The
        // result of mkdirs is not checked, so the folder may still be absent on return.
        File dir = new File(Environment.getExternalStoragePublicDirectory(directory), rootDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    public static String getDirectoryForFileName(String fileName) {
        String mimeType = getMimeType(fileName);
        if (isImageFile(mimeType)) {
            return Environment.DIRECTORY_PICTURES;
        } else if (isVideoFile(mimeType)) {
            return Environment.DIRECTORY_MOVIES;
        } else {
            return Environment.DIRECTORY_DOWNLOADS;
        }
    }

    private static File getExternalFilesFile(String directory) {
        // Uses the app-specific external files directory of the application passed to init.
        File dir = new File(appContext.getExternalFilesDir(directory), rootDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getFileExtension(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }
    /**
     * 根据content URI获取文件名
     *
     * @param cr  ContentResolver
     * @param uri Uri
     * @return 文件名（带后缀）
     */
    public static String getDisplayName(ContentResolver cr, Uri uri) {
        String path = null;
        // Only content URIs are queried for DISPLAY_NAME. Other schemes, a null cursor or a query
        // with no row fall back to the last path segment: for example, the path
        // /storage/x/report.pdf gives report.pdf.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = cr.query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (path == null) {
            path = uri.getPath();
            int index = path.lastIndexOf('/');
            if (index != -1) {// 切掉无用前缀
                path = path.substring(index + 1);
            }
        }
        return path;
    }

    public static String getProviderAuthority() {
        // Example: init with "com.app" gives "com.app.provider".
        return authority + ".provider";
    }

    public static String getMimeType(String filePath) {
        if (filePath == null)
            return null;
        // Everything after the last dot is taken as the extension, so "clip.mp4" gives mp4. With
        // no dot, lastIndexOf returns -1 and the whole name is looked up, so "readme" is tried as
        // the extension itself.
        int extLastIndex = filePath.lastIndexOf(".");
        String extension = filePath.substring(extLastIndex + 1);
        String mimeType = null;
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * These values are stored without checks, and a later call replaces all three.
     */
    public static void init(Application application, String providerAuthority, String fileDirName) {
        authority = providerAuthority;
        appContext = application;
        rootDirName = fileDirName;
    }

    public static boolean isImageFile(String mimeType) {
        return hasMimePrefix( mimeType, "image");
    }

    private static boolean hasMimePrefix(String mimeType, String prefix) {
        // A plain prefix test: any type that starts with those letters matches, and null never
        // does.
        return mimeType != null && mimeType.startsWith(prefix);
    }

    public static boolean isVideoFile(String mimeType) {
        return  hasMimePrefix(mimeType, "video");
    }

    public enum StorageDir {
        /**
         * 储存在{@link Context#getExternalFilesDir(String)}目录下
         */
        EXTERNAL_FILE,
        /**
         * 储存在{@link Environment#getExternalStoragePublicDirectory(String)}目录下
         */
        PUBLIC
    }
}
