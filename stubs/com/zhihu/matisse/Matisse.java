// Stands in for Matisse (media picker): starts its picker screen (MatisseActivity, which asks the system
// picker, ACTION_GET_CONTENT for the chosen MIME types) for a result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import com.zhihu.matisse.ui.MatisseActivity;
import java.util.ArrayList;
import java.util.Set;

public class Matisse {
    private final Activity activity;
    private final Fragment fragment;
    private final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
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
        // Only whether more than one is allowed reaches the system picker, so a pick may exceed
        // the count, which Matisse itself enforces.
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
        Intent picker = new Intent(activity, MatisseActivity.class).putExtra(Intent.EXTRA_INTENT, intent);
        if (fragment != null) fragment.startActivityForResult(picker, requestCode);
        else activity.startActivityForResult(picker, requestCode);
    }
}
