/*
 * Downloads an update APK with the system DownloadManager, reports progress, checks the file and
 * asks the user to install it. The constructor registers a progress observer and a completion
 * receiver; both query by downloadId, which startDownload takes from the stored id or a new
 * enqueue and saves through SpUtils. On success, onDownloadComplete finds the file path, compares
 * its MD5 with VersionInfo when one is set, and shows an install dialog whose InstallCallback
 * calls installApk. installApk builds a file or FileProvider URI by API level, starts the
 * installer and clears the stored id.
 */
package com.pelbevik.lflk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.pelbevik.common.buffer.StringUtils;
import com.pelbevik.common.dialog.MessageDialog;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.common.util.ToastUtils;
import com.pelbevik.app.R;
import com.pelbevik.lflk.interfaces.AppDownloadSuccessListener;
import com.pelbevik.lflk.interfaces.OnUpdateListener;
import com.pelbevik.lflk.model.VersionInfo;
import com.pelbevik.lflk.utils.FileSvrUtil;
import com.pelbevik.lflk.utils.SpUtils;
import com.umeng.socialize.utils.ContextUtil;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 新版本下载工具
 */
public class AppDownloadManager {
    public static final String TAG = "AppDownloadManager";
    public static final int REQUEST_CODE = 10086;
    private OnUpdateListener updateListener;
    AppDownloadSuccessListener successListener;
    private WeakReference<Activity> activityRef;
    private DownloadManager downloadManager;
    private DownloadProgressObserver progressObserver;
    private DownloadCompleteReceiver completeReceiver;
    /**
     * -1 until startDownload loads the stored id or enqueue assigns one; every status and progress
     * query filters by it.
     */
    private long downloadId = -1;
    private VersionInfo versionInfo;
    private String apkFileName = "update-19.apk";
    /**
     * Read once at construction: the app's external Downloads directory, the same place
     * enqueueDownload writes to, so on Android N+ getDownloadUri can rebuild the path as
     * downloadDir plus apkFileName.
     */
    private String downloadDir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    /**
     * Id from the completion broadcast, or downloadId when the path was entered without an intent;
     * installApk with no path only proceeds when it equals downloadId.
     */
    long completedDownloadId = -1;

    public String getApkFileName() {
        return apkFileName;
    }

    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public AppDownloadManager(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        // The activity must still be alive here, since the weak reference is dereferenced without
        // a null check.
        downloadManager = (DownloadManager) this.activityRef.get().getSystemService(Context.DOWNLOAD_SERVICE);
        progressObserver = new DownloadProgressObserver(new Handler());
        completeReceiver = new DownloadCompleteReceiver();
        // Listeners are registered at construction, so callers must call unregisterListeners when
        // the activity goes away.
        registerListeners();
    }

    public void unregisterListeners() {
        activityRef.get().getContentResolver().unregisterContentObserver(progressObserver);
        activityRef.get().unregisterReceiver(completeReceiver);

    }

    public void registerListeners() {
        // The observer watches all of this app's downloads with descendants included, so any
        // change there triggers reportProgress, not only changes to downloadId.
        activityRef.get().getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true, progressObserver);
        // The completion broadcast fires for any finished download; onDownloadComplete queries by
        // downloadId again, so only this download's status decides what happens.
        activityRef.get().registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void enqueueDownload(String url, String title, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri
                .parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes to the app-specific external Downloads folder under apkFileName, so
        // setApkFileName must be called before this to take effect.
        request.setDestinationInExternalFilesDir(activityRef.get(), Environment.DIRECTORY_DOWNLOADS, apkFileName);
        request.setMimeType("application/vnd.android.package-archive");
        downloadId = downloadManager.enqueue(request);
        // The id is saved so a later startDownload, even after a restart, can reuse or replace
        // this download.
        SpUtils.saveApkDownloadId(downloadId);
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setSuccessListener(AppDownloadSuccessListener successListener) {
        this.successListener = successListener;
    }

    public void startDownload(String apkUrl, String appName, String description) {
        // Stored id above 0 means an earlier download exists. SUCCESSFUL goes straight to the
        // completion path with no new request; PENDING enqueues another request, whose id replaces
        // the stored one; RUNNING leaves it alone; any other status, including -1 when no row
        // exists, removes the old entry and enqueues a new one. Example: stored 42 with status
        // FAILED leads to remove(42), then a new id is saved.
        downloadId = SpUtils.getApkDownloadId();
        if (downloadId > 0) {
            int status = queryStatus(downloadId);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                onDownloadComplete(activityRef.get(), null);
            } else {
                if (status == DownloadManager.STATUS_PENDING) {
                    enqueueDownload(apkUrl, appName, description);
                } else if (status == DownloadManager.STATUS_RUNNING) {
                    // 正在下载，不做处理
                } else {
                    downloadManager.remove(downloadId);
                    enqueueDownload(apkUrl, appName, description);
                }
            }
        } else {
            enqueueDownload(apkUrl, appName, description);
        }

    }

    private int queryStatus(long dId) {
        // Gives -1 when the cursor is null, empty or unreadable; the cursor is always closed in
        // finally.
        int status = -1;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(dId);
        Cursor c = downloadManager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        return status;
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                onDownloadComplete(context, intent);
            }
        }

    }

    public void cancelDownload() {
        downloadManager.remove(downloadId);
    }

    class DownloadProgressObserver extends ContentObserver {
        public DownloadProgressObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            reportProgress();
        }
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * 报告下载进度
     */
    private void reportProgress() {
        // Holds downloaded bytes, total bytes and status; all stay 0 when no row matches
        // downloadId.
        int[] bytesAndStatus = new int[]{0, 0, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // Sizes are read with getInt from a long column, and the total is -1 until the
                // server's size is known; that value is still saved and passed to the listener.
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        SpUtils.saveApkTotalLength(bytesAndStatus[1]);
        if (updateListener != null)
            updateListener.update(bytesAndStatus[0], bytesAndStatus[1]);
        LogUtil.log(TAG, "下载进度：" + bytesAndStatus[0] + "/" + bytesAndStatus[1]);
    }

    /**
     * 查询下载状态，已完成时校验并提示安装
     */
    public void checkStatus() {
        // Runs the completion path with a null intent, so completedDownloadId becomes downloadId
        // and a finished download gets the install prompt again.
        onDownloadComplete(activityRef.get(), null);
    }

    /**
     * 下载完毕
     */
    private void onDownloadComplete(Context context, Intent intent) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // Nothing happens unless the row for downloadId exists and its status is SUCCESSFUL.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                String apkPath;
                // Above API 23 the path comes from the local URI column; on older versions it
                // comes from the local filename column.
                if (Build.VERSION.SDK_INT > 23) {
                    apkPath = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                } else {
                    apkPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                }
                // A broadcast without the id extra yields -1.
                this.completedDownloadId = intent != null
                        ? intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) : downloadId;

                // An empty path falls back to getDownloadUri; on N+ that is a FileProvider content
                // URI, whose getPath is not a file system path.
                if (StringUtils.isEmpty(apkPath)) {
                    Uri uri = getDownloadUri(context);
                    if (uri != null) {
                        apkPath = uri.getPath();
                    }
                }

                File file = new File(apkPath);
                // A file that is missing skips the check and still reaches the dialog. The MD5 is
                // compared only when VersionInfo gives a non-empty value; a case-insensitive
                // mismatch deletes the file, shows a toast and returns without a dialog.
                if (file.exists()) {//校验下载文件
                    String localMd5 = FileSvrUtil.getMD5(file);
                    String netMd5 = versionInfo != null ? versionInfo.getMd5() : "";
                    if (!StringUtils.isEmpty(netMd5) && !netMd5.equalsIgnoreCase(localMd5)) {
                        file.delete();
                        ToastUtils.showToast("文件校验失败，请重新下载", true);
                        return;
                    }
                }

                // The cancel button is hidden only when VersionInfo is present and checkVersion()
                // returns 1; in every other case it is shown.
                boolean showCancel = versionInfo == null || versionInfo.checkVersion() != 1;
                Dialog dialog = MessageDialog.showTwoButtonsCancelable(context, "安装提示", context.getResources().getString(R.string.app_name) + "下载成功，是否立即安装体验新功能", "现在安装", "取消", showCancel, new InstallCallback(this, context, apkPath));
                // The dialog cannot be dismissed by back or outside taps, so the user must press a
                // button; InstallCallback's cancel exits the app.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    /**
     * 安装APK
     * <p>
     * 注意：app需要创建FileProvider
     * </p>
     */
    public void installApk(Context context, @Nullable String apkPath) {
        LogUtil.log("AppDownloadManager", "收到广播");
        Intent install = new Intent();
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        Uri apkUri = null;
        File apkFile;
        // With a path, a missing file throws IllegalStateException. Below N a file URI is used on
        // both branches, and from N a FileProvider7 content URI. Without a path, a URI is built
        // only when completedDownloadId equals downloadId.
        if (!StringUtils.isEmpty(apkPath)) {
            apkFile = new File(apkPath);
            if (apkFile.exists()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    apkUri = Uri.fromFile(apkFile);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    apkUri = Uri.fromFile(apkFile);
                } else {
                    apkUri = FileProvider7.getUriForFile(context, apkFile);
                }
            } else {
                throw new IllegalStateException("未找到APK文件!");
            }
        } else {
            LogUtil.log("Peek: " + completedDownloadId + ", " + downloadId);
            if (completedDownloadId == downloadId) {
                apkUri = getDownloadUri(context);
                LogUtil.log("AppDownloadManager", "下载完成了");
            }
        }
        // A null URI means no installer is started and the stored id is kept.
        if (apkUri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From N, the content URI needs read access granted, and the intent carries grant
                // flags so the installer can open it.
                context.grantUriPermission(ContextUtil.getPackageName(), apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(install);
            // Clearing the stored id makes the next startDownload enqueue a fresh download instead
            // of reusing this one.
            SpUtils.saveApkDownloadId(-1);
        }
    }

    private Uri getDownloadUri(Context context) {
        Uri uri = null;
        // Below M, DownloadManager supplies the URI; from M to below N, the local file is looked
        // up by completedDownloadId; from N on, the FileProvider URI is built from downloadDir and
        // apkFileName, with no id used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            uri = downloadManager.getUriForDownloadedFile(completedDownloadId);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            File apkFile = getDownloadedFile(context, completedDownloadId);
            if (apkFile != null) {
                uri = Uri.fromFile(apkFile);
            }
        } else {
            uri = FileProvider7.getUriForFile(context, new File(downloadDir, apkFileName));
            LogUtil.log("Peek: uri= "+uri.toString());
        }
        return uri;
    }

    /**
     * Returns null for id -1, for a download that is not SUCCESSFUL (the query filters on both id
     * and status), or when the local URI column is empty.
     */
    public static File getDownloadedFile(Context context, long downloadedId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        File file = null;
        if (downloadedId != -1L) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadedId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = dm.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!StringUtils.isEmpty(uriString)) {
                        file = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return file;
    }
}
