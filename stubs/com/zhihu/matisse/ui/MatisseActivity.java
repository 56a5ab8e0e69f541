// Stands in for Matisse's picker screen (com.zhihu.matisse.ui.MatisseActivity): starts the system picker
// (the ACTION_GET_CONTENT Intent that Matisse hands it) and returns what was picked as the library does, the
// URIs under extra_result_selection and their file paths under extra_result_selection_path.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import java.util.ArrayList;

public class MatisseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) startActivityForResult((Intent) getIntent().getParcelableExtra(Intent.EXTRA_INTENT), 1);
    }

    /** File paths: file URIs, or the media store's path; items without one are left out. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null)
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        else if (data.getData() != null) uris.add(data.getData());
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            String[] column = {MediaStore.MediaColumns.DATA};
            try (Cursor c = getContentResolver().query(uri, column, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) paths.add(c.getString(0));
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", uris)
                .putStringArrayListExtra("extra_result_selection_path", paths));
        finish();
    }
}
