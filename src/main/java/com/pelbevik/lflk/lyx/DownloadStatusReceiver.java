package com.pelbevik.lflk.lyx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadStatusReceiver extends BroadcastReceiver {

    final DownloadUtil downloadUtil;

    DownloadStatusReceiver(DownloadUtil downloadUtil) {
        this.downloadUtil = downloadUtil;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast triggers a check; the intent is not inspected.
        downloadUtil.checkStatus();
    }
}
