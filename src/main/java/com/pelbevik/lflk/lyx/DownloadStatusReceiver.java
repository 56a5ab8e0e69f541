/*
 * Broadcast receiver that ignores the intent's content. For every broadcast it receives, it asks
 * the given AppDownloadManager to check the download status. It is package-private, so only code
 * in this package can construct it.
 */
package com.pelbevik.lflk.lyx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelbevik.lflk.manager.AppDownloadManager;

class DownloadStatusReceiver extends BroadcastReceiver {

    final AppDownloadManager downloadUtil;

    DownloadStatusReceiver(AppDownloadManager downloadUtil) {
        this.downloadUtil = downloadUtil;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        downloadUtil.checkStatus();
    }
}
