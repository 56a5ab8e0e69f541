// Stands in for FileProvider7: a content URI from the support FileProvider (authority
// <package>.android7.fileprovider) from API 24 on, a plain file URI below.
package com.zhy.base.fileprovider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import java.io.File;

public class FileProvider7 {
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24)
            return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
        return Uri.fromFile(file);
    }
}
