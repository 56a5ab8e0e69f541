/*
 * Opens an InputStream either from a filesystem path or through the context's ContentResolver for
 * a Uri, and both report a missing target as FileNotFoundException.
 */
package com.pelbevik.common.util;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 打开文件或content Uri的输入流，由调用方关闭
 */
public class StreamOpener {

    public static InputStream openFile(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    public static InputStream openUri(Context context, Uri uri) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }
}
