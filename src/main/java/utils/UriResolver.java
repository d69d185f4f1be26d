/*
 * Turns a Uri into a file path. Non-content Uris give their own path, and storage and media
 * document Uris are mapped by their document id. Every other content Uri is asked for its DATA
 * column through the content resolver.
 */
package utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file path behind a media or document Uri, null when there is none; any other
 * scheme (file, http) gives the Uri's own path.
 */
public final class UriResolver {

    public static String getPath(Context context, Uri uri) {
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id is "<type>:<rest>", e.g. "primary:Pictures/a.jpg" or "image:42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume maps to a path: primary:Pictures/a.jpg gives the
                // external storage folder plus /Pictures/a.jpg, while any other volume gives null.
                return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // Any type other than video is looked up among images; image:42 becomes the images
                // content Uri with 42 appended.
                Uri media = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return queryData(context, ContentUris.withAppendedId(media, Long.parseLong(split[1])));
            }
        }
        // Document Uris of other authorities fall through to a direct query, and so do media ids
        // with no part after a colon.
        return queryData(context, uri);
    }

    private static String queryData(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A null cursor is allowed because try-with-resources skips closing null, and only the
            // first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
