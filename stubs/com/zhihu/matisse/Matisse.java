// Stands in for Matisse (media picker): starts the system picker (ACTION_GET_CONTENT for the chosen
// MIME types) for a result, and reads the picked URIs and file paths from the Intent it returns.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Matisse {
    private static Context appContext;
    private final Activity activity;
    private final Fragment fragment;
    private final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public Matisse choose(Set<MimeType> types) {
        ArrayList<String> mimes = new ArrayList<>();
        for (MimeType t : types) if (t != null) mimes.add(t.toString());
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes.toArray(new String[0]));
        return this;
    }

    /** Numbered checks: the system picker shows its own. */
    public Matisse c(boolean countable) {
        return this;
    }

    /** Most items that may be picked: more than one allows a multiple pick. */
    public Matisse d(int maxSelectable) {
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        return this;
    }

    /** Screen orientation: the system picker keeps its own. */
    public Matisse e(int orientation) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse a(com.zhihu.matisse.a.a.b_2 engine) {
        return this;
    }

    /** Starts the picker for the result with this request code. */
    public void a(int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null)
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        else if (data.getData() != null) uris.add(data.getData());
        return uris;
    }

    /** File paths of the picked items (file URIs, or the media store's path); items without one are left out. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            String[] column = {MediaStore.MediaColumns.DATA};
            try (Cursor c = appContext.getContentResolver().query(uri, column, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) paths.add(c.getString(0));
            }
        }
        return paths;
    }
}
