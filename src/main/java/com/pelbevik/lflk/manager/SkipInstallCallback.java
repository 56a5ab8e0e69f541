/*
 * Backs the install-permission dialog: cancel tells the downloader's successListener, when one is
 * set, that the download succeeded.
 */
package com.pelbevik.lflk.manager;

import com.pelbevik.common.callback.DialogCallback;

class SkipInstallCallback implements DialogCallback{
	final InstallCallback owner;
	
	SkipInstallCallback(InstallCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void cancel() {
		if(owner.downloader.successListener!=null)
			owner.downloader.successListener.downloadSuccess();
	}

	@Override
	public void ok() {
		
	}
}
