/*
 * Static helpers that turn a picked document's URI into a readable path. queryDataColumn asks the
 * provider for its own "_data" path. When needsLocalCopy says the provider keeps no file on the
 * device, copyFileFromUri makes a copy in the app's files folder instead. No state is kept apart
 * from the public contentUri field.
 */
package com.brivatro.pdftotext;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resolves a picked document's URI to a file on the device.
 */
public class FileUriUtils {
    /**
     * The downloads provider's content URI of the last picked download.
     */
    public static Uri contentUri;

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * The "_data" column (the file path) of the row that uri and the selection name, or null.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Try-with-resources closes the cursor and skips a null one. A refused query, a missing
        // column or any other exception is printed and falls through to null; an empty cursor also
        // gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drive documents have no path on the device, so they are copied before use.
     */
    public static boolean needsLocalCopy(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority())
                || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
    }

    /**
     * Copies the document into the app's files folder under its display name and returns the
     * copy's path, or null when it can't be read.
     */
    public static String copyFileFromUri(Uri uri, Context context) {
        // The last path segment is the fallback name when the provider returns no display-name
        // row.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        // getName drops any folder part of the name, so the copy always lands directly in the
        // files folder. An existing file with that name is overwritten.
        File file = new File(context.getFilesDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream; any failure is
            // printed and null is returned.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
