/*
 * Feeds files to the Android media scanner one at a time so they show up in media queries. A scan
 * request is wrapped in a SannerClient, which expands directories into a flat queue and connects a
 * MediaScannerConnection; on the connect callback and then on each completion callback it pops and
 * scans the next queued file, closing the connection once the queue is empty. Each client owns its
 * own connection and queue, so separate requests share no state.
 */
package com.pelbevik.lflk.utils;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 媒体扫描
 * 
 */
public class MediaScanner {

	private volatile static MediaScanner instance;

	
	private MediaScanner() {
		super();
	}

	/**
	 * Lazily creates the single instance under the class lock.
	 */
	public static MediaScanner getInstace() {
		synchronized (MediaScanner.class) {
			if (instance == null) {
				instance = new MediaScanner();
			}
		}
		return instance;
	}
	/**
	 * 提供文件的路径和mine类型，来启动mediascanner<br/>
	 *@param file 待扫描的文件，路径为空或文件不存在时不扫描
	 */
	public void scanFile(ScanFile file) {
		// Only an existing, non-empty path is scanned; null input or a missing file is dropped
		// silently.
		if (file!= null && !TextUtils.isEmpty(file.filePath) 
				&&  new File(file.filePath).exists()){
			List<MediaScanner.ScanFile> list = new ArrayList<MediaScanner.ScanFile>(1);
			list.add(file);
			scanFiles(list);
		}
	}
	
	public void scanFiles(List<ScanFile> list) {
		SannerClient client = new SannerClient(list);
		client.initAndConnect();
	}
	
	/**
	 * Unlike scanFile, the path is not checked here and no MIME type is given, leaving the scanner
	 * to infer it; a missing path ends up queuing nothing, because findFile lists no children for
	 * it.
	 */
	public void scanPicture(String path) {
		List<MediaScanner.ScanFile> list = new ArrayList<MediaScanner.ScanFile>(1);
		list.add(new ScanFile(path, null));
		scanFiles(list);
	}
	
	
	public static class ScanFile {
		/**文件路径*/
		public String filePath;
		/**mine类型*/
		public String mineType;
		/**
		 * 
		 * @param filePath 文件路径
		 * @param mineType mine类型
		 */
		public ScanFile(String filePath, String mineType) {
			super();
			this.filePath = filePath;
			this.mineType = mineType;
		}
	}
	
	
	
	/***
	 * 媒体扫描客户端<br>
	 */
	public static class SannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
		private MediaScannerConnection mediaScanConn;
		private List<MediaScanner.ScanFile> scanFiles = null;
		// 扫描队列
		private List<MediaScanner.ScanFile> filePaths = null;

		/**
		 * 
		 * @param filePaths 待扫描文件列表
		 */
		public SannerClient(List<MediaScanner.ScanFile> filePaths) {
			super();
			this.scanFiles = filePaths;
			mediaScanConn = new MediaScannerConnection(AppContext.getContext(), this);
		}

		/**
		 * 初始化并开始扫描<br/>
		 * 必须该方法被调用，该类的scanNext才会被调用
		 */
		public void initAndConnect() {
			// With nothing to scan the connection is never opened, so no callbacks arrive.
			if (scanFiles == null || scanFiles.isEmpty()) {
				return;
			}
			filePaths = new ArrayList<MediaScanner.ScanFile>();
			// 回调不好控制，每次收到事件没法知道是是那个文件的，再建多一个队列
			for (MediaScanner.ScanFile file : scanFiles) {
				findFile(file);
			}
			// Connecting starts the chain, since onMediaScannerConnected pops the first file; if
			// expansion left the queue empty, as for an empty directory, the first scanNext
			// disconnects right away.
			mediaScanConn.connect();
			LogUtil.debug(MediaScanner.class, "= mediaScanConn.connectHandMic "+ filePaths.size());
		}

		/**
		 * Anything that is not a regular file is treated as a directory and walked recursively,
		 * each child inheriting the parent's MIME type; a directory holding a.jpg and sub/b.jpg
		 * queues both files, in the order listFiles returns them.
		 */
		private void findFile(MediaScanner.ScanFile file) {
			File f = new File(file.filePath);
			if (f.isFile()) {
				filePaths.add(file);
			}else{
				File[] fs = f.listFiles();
				if (fs != null && fs.length > 0){
					for (File sf : fs) {
						findFile(new MediaScanner.ScanFile(sf.getAbsolutePath(), file.mineType));
					}
				}
			}
		}

		/**
		 * Removes the head of the queue, so each callback advances by exactly one file; besides
		 * asking the connection to scan it, the file is also announced through the scan-file
		 * broadcast. An empty queue ends the chain by disconnecting.
		 */
		private void scanNext() {
			if (null != filePaths && !filePaths.isEmpty()) {
				MediaScanner.ScanFile path = filePaths.remove(0);
				mediaScanConn.scanFile(path.filePath, path.mineType);
				AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path.filePath))));  
				LogUtil.debug(MediaScanner.class, "====== scanNext "+path.filePath);
			} else {
				mediaScanConn.disconnect();
			}
		}

		@Override
		public void onMediaScannerConnected() {
			scanNext();
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			scanNext();
			LogUtil.debug(MediaScanner.class, "=========== onScanCompleted "+path);
		}
	}
}
