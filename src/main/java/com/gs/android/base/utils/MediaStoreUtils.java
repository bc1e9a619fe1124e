/*
 * Saves, reads and deletes text files in the shared Documents/<app label>/ folder through the
 * MediaStore files collection. saveDataToMediaStore inserts a new row and writes UTF-8 bytes
 * through the uri it gets back. readDataFromMediaStore and deleteDataFromMediaStore both go
 * through findFile, which looks a file up by display name plus relative path, so every method must
 * build the path through getRelativePath. Save reports failure as false and read reports it as
 * null, in place of exceptions.
 */
package com.gs.android.base.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files in the shared Documents/&lt;app name&gt;/ folder through MediaStore (Android 10 and
 * later), so they outlive the app's own data.
 */
public class MediaStoreUtils {

    /**
     * Collection of files on primary external storage; insert and query both use it, and findFile
     * builds item uris by appending a row id to it.
     */
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    /**
     * Ends with a slash, e.g. a label Foo gives Documents/Foo/; findFile compares this string for
     * equality, so save and lookup must build it the same way.
     */
    private static String getRelativePath(Context context) {
        return Environment.DIRECTORY_DOCUMENTS + "/" + PackageUtils.getAppName(context) + "/";
    }

    /**
     * Each call inserts a new row, so saving a name twice adds another row instead of rewriting
     * the first; findFile then returns whichever match the cursor yields first.
     */
    public static boolean saveDataToMediaStore(Context context, String fileName, String data) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, getRelativePath(context));
        try {
            ContentResolver resolver = context.getContentResolver();
            // A null uri means the provider created no row; nothing is written and false is
            // returned.
            Uri uri = resolver.insert(FILES_URI, values);
            if (uri == null) {
                return false;
            }
            // Try-with-resources closes the stream before true is returned, so the bytes are
            // written out by then.
            try (OutputStream os = resolver.openOutputStream(uri)) {
                os.write(data.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The file's text, or null when it is not there or cannot be read.
     */
    public static String readDataFromMediaStore(Context context, String fileName) {
        Uri uri = findFile(context, fileName);
        if (uri == null) {
            return null;
        }
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Only -1 from read ends the loop; the bytes are decoded as UTF-8 once all are
            // collected, so a multi-byte character split across two 1 KB chunks stays whole.
            while ((len = is.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
            return new String(baos.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing when no file matches; the count returned by delete is ignored.
     */
    public static void deleteDataFromMediaStore(Context context, String fileName) {
        Uri uri = findFile(context, fileName);
        if (uri != null) {
            context.getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * Returns the uri of the first row whose display name and relative path both match, or null
     * for an empty name, a null cursor or no match.
     */
    private static Uri findFile(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(FILES_URI, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=? AND " + MediaStore.MediaColumns.RELATIVE_PATH + "=?",
                new String[]{fileName, getRelativePath(context)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // The _ID value is appended to FILES_URI as its last path segment, so id 42 yields
            // FILES_URI/42.
            return cursor.moveToFirst() ? Uri.withAppendedPath(FILES_URI, cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
