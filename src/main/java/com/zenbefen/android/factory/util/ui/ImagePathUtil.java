package com.zenbefen.android.factory.util.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path of a picked media item's uri (a document uri of the media provider, a content
 * uri, or a file uri).
 */
public class ImagePathUtil {

    /**
     * Being static, this holds the id from the last getPath call only, shared by all callers and
     * threads.
     */
    private static String selectionId;

    /** The path of the item, or null when the provider does not give one. */
    public static String getPath(Context context, Uri uri) {
        // Resetting first makes a non-document uri leave null rather than the previous id.
        selectionId = null;
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file uri gives its path without any query.
            return uri.getPath();
        }
        Uri query = uri;
        String selection = null;
        String[] args = null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Document ids take the form "image:123": the part before ':' picks the table, the
            // part after it is the row id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // An id without ':' leaves selectionId null.
            selectionId = split.length > 1 ? split[1] : null;
            if ("video".equals(split[0])) {
                query = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                query = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                // Any other type, image included, queries the images table.
                query = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            selection = "_id=?";
            args = new String[]{selectionId};
        }
        // Other content uris are queried directly for the DATA column, with no selection.
        Cursor cursor = context.getContentResolver().query(query, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row counts; no rows give null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed in finally, even when getString throws.
            cursor.close();
        }
    }

    /** The media id of the document uri last resolved by getPath (null for other uris). */
    public static String getSelectionId() {
        return selectionId;
    }
}
