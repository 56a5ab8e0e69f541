/*
 * Resolves a Uri to a filesystem path. file Uris give their path, media-provider document Uris
 * become a row lookup in the matching MediaStore table, and content Uris are queried for the _data
 * column. queryPath runs the same lookup as a background task and hands the result to a callback.
 */
package com.pelbevik.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.pelbevik.common.callback.AsyncCallback;
import com.pelbevik.common.task.Tasks;

import bolts.Continuation;
import bolts.Task;

/**
 * Uri转文件路径
 */
public class UriUtils {

    /**
     * file: gives its path; content: (and media documents) give the _data column; otherwise null.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // These stay null for ordinary content Uris, so the query then reads whatever rows the Uri
        // itself names.
        String selection = null;
        String[] args = null;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Document id is "<type>:<row id>", e.g. "image:38".
            String[] id = DocumentsContract.getDocumentId(uri).split(":");
            // Any type other than video or audio falls back to the images table; for example
            // "video:12" becomes a Video query with _id=12.
            uri = "video".equals(id[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(id[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = "_id=?";
            args = new String[]{id[1]};
        }
        // Schemes other than content cannot be queried through the ContentResolver and give null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, only the first row's _data value is read, and the
            // finally block closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Looks the path up off the UI thread and hands it to callback.onSucceed on the UI thread.
     */
    public static void queryPath(final Context context, final Uri uri, final AsyncCallback<String> callback) {
        Tasks.executeThen(() -> getPath(context, uri), new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) {
                // A null path from getPath is passed on as well, so onSucceed must accept null.
                callback.onSucceed(task.getResult());
                return null;
            }
        });
    }
}
