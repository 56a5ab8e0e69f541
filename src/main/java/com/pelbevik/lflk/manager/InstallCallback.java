/*
 * Handles the install prompt's buttons. ok installs the APK through AppDownloadManager.installApk,
 * but on Android 8.0 and later without permission to request package installs it first shows a
 * one-button dialog backed by SkipInstallCallback. cancel exits the whole application.
 */
package com.pelbevik.lflk.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.pelbevik.common.callback.DialogCallback;
import com.pelbevik.common.dialog.MessageDialog;

class InstallCallback implements DialogCallback {
	final AppDownloadManager downloader;
	final Context context;
	final String apkPath;
	
	InstallCallback(AppDownloadManager downloader, Context context, String apkPath) {
		this.downloader = downloader;
		this.context = context;
		this.apkPath = apkPath;
	}
	
	@Override
	public void ok() {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){//android 8.0要获取未知渠道安装权限，否则无法安装
			// canRequestPackageInstalls exists only from API 26, which the version check guards.
			if(!context.getPackageManager().canRequestPackageInstalls()){
				Dialog dialog = MessageDialog.showOneButton(context, "提示", "安装应用需要打开未知来源权限，请去设置中开启权限", "去设置", new SkipInstallCallback(this));
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
			}else {
				downloader.installApk(context, apkPath);
			}
		}else {
			downloader.installApk(context, apkPath);
		}
	}
	
	@Override
	public void cancel() {
		ActivityStack.getInstance().exitApplication();
	}
}
