/*
 * Answers a page's file input by starting a chooser under request code 1314. The chooser offers
 * the page's own pick intent plus a camera capture into a new picture file. The page's callback
 * and the photo Uri are kept in static fields so the Activity's result handling can reach them.
 * update then hands one result to the page and clears the callback. loadState is only stored here,
 * for others to set and read.
 */
package com.pelbevik.lflk.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;

/**
 * 网页选择文件（input type=file）：拍照或选择文件，结果由 Activity 的 onActivityResult(1314) 交回 update
 */
public class X5WebChromeClient extends WebChromeClient {
    /** 拍照保存的位置 */
    public static Uri myImageUri;
    private static ValueCallback<Uri[]> filePathCallback;
    private final Activity activity;
    /** 网页是否加载成功，加载出错时置为 false */
    private boolean loadState = true;

    public X5WebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        filePathCallback = callback;
        // Each chooser gets a new file in the app's external Pictures directory, named by the
        // current millisecond, so earlier photos are not overwritten.
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "h5_" + System.currentTimeMillis() + ".jpg");
        myImageUri = FileProvider7.getUriForFile(activity, photo);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, myImageUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(params.createIntent(), "选择文件")
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, 1314);
        return true;
    }

    /**
     * 把选择结果交给网页，null 表示取消
     */
    public static void update(Uri[] results) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(results);
            // Cleared after one answer, so a second update reaches no page.
            filePathCallback = null;
        }
    }

    public boolean isLoadState() {
        return loadState;
    }

    public void setLoadState(boolean loadState) {
        this.loadState = loadState;
    }
}
