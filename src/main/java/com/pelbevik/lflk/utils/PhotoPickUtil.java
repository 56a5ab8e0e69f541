/*
 * Starts camera and gallery activities for picking a photo and turns their results into a file
 * path for a PhotoPickListener. Camera capture writes to one fixed temp file exposed through a
 * FileProvider URI; onPhotoPickActivityResult, fed from the activity's result callback with the
 * same request code, finds the image in that file, at the returned Uri, or as a thumbnail bitmap
 * in the extras. Camera results go through savePicture, which copies the image to a new file in
 * the location picture directory, asks MediaScanner to index it and reports the final path, while
 * gallery results are reported without copying.
 */
package com.pelbevik.lflk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import app.permission.rom.PermissionHelper;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.callback.AsyncCallback;
import com.pelbevik.common.task.Tasks;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.BitmapUtils;
import com.pelbevik.common.util.FileUtil;
import com.pelbevik.common.util.IntentUtils;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.common.util.PathUtils;
import com.pelbevik.common.util.UriUtils;
import com.pelbevik.common.util.ToastUtils;
import com.pelbevik.app.R;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class PhotoPickUtil {
	/** 相机拍照 */
	public static final int CAMERA_WITH_DATA = 168;
	/** 从相册选取图片 */
	public static final int PHOTO_PICKED_WITH_DATA = 169;
	/** 裁剪图片 */
	public static final int PHOTO_CROP = 170;
	/** 动态相片 */
	public static final int DYNAMIC_CARAM_DATA = 201;
	/** 定位动态相片 */
	public static final int LOCATION_PICTURES = 3000;
	/** 从相册中获取图片定位动态 */
	public static final int LOCATION_PICTURES_GALLERY = 3001;
	/** 录制视频定位动态 */
	public static final int LOCATION_VIDEO = 3002;

	/** 摄像头锁 */
	private static final Object CameraLocateListener = new Object();
	/** 摄像头定位锁 */
	private static volatile boolean isLocateCamera = false;
	
	/**
	 * Launches the camera with CAMERA_WITH_DATA only after isStorageOk confirms the storage
	 * permission and mounted external storage.
	 */
	public static void checkStorageAndTakePic(Activity activity){
		if(isStorageOk(activity)){
			doTakePhotoFromCamera(activity, CAMERA_WITH_DATA);
		}
	}

	/**
	 * 获取图片从图库
	 */
	public static void doPickPhotoFromGallery(Activity activity) {
		doPickPhotoFromGallery(activity, PHOTO_PICKED_WITH_DATA);
	}

	/**
	 * 开启照相机拍照
	 * 
	 * @param requestCode
	 */
	public static void doTakePhotoFromCamera(Activity activity, int requestCode) {
		// A false result from the camera permission check stops here, before any intent is built.
		if (!PermissionHelper.checkPermissionWithRationale(activity, Manifest.permission.CAMERA, "相机")) return;
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// With EXTRA_OUTPUT set, the camera app writes the full-size image to the temp file
			// through this content URI instead of returning it in the result intent.
			Uri uri = FileProvider7.getUriForFile(activity, getTempPhotoFile());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Checking for a handler first shows the no-camera-app toast without waiting for the
			// ActivityNotFoundException path, which shows the same message.
			if (IntentUtils.isIntentAvailable(intent))
				activity.startActivityForResult(intent, requestCode);
			else
				ToastUtils.showToast(AppContext.getContext().getString(R.string.no_photograph_app), false);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showToast(AppContext.getContext().getString(R.string.no_photograph_app), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启照相机拍照
	 * 
	 * @param requestCode
	 */
	public static void doTakePhotoFromCameraWithCode(Activity activity, int requestCode) {
		// Same flow as doTakePhotoFromCamera; the one-argument overload below passes
		// DYNAMIC_CARAM_DATA as the request code.
		if (!PermissionHelper.checkPermissionWithRationale(activity, Manifest.permission.CAMERA, "相机")) return;
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			Uri uri = FileProvider7.getUriForFile(activity, getTempPhotoFile());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			if (IntentUtils.isIntentAvailable(intent))
				activity.startActivityForResult(intent, requestCode);
			else
				ToastUtils.showToast(AppContext.getContext().getString(R.string.no_photograph_app), false);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showToast(AppContext.getContext().getString(R.string.no_photograph_app), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void doTakePhotoFromCameraWithCode(Activity activity) {
		doTakePhotoFromCameraWithCode(activity, DYNAMIC_CARAM_DATA);
	}

	public static void doPickPhotoFromGallery(Activity activity,
			int requestCode) {
		try {

			// ACTION_PICK over the external image collection returns the chosen image's Uri in the
			// result data, handled under PHOTO_PICKED_WITH_DATA by default.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showToast(AppContext.getContext().getString(R.string.no_photo_app), false);
		}
	}

	public static File getTempPhotoFile(){
		// Every capture reuses the same temp.jpg, so each new photo overwrites the previous one,
		// and savePicture copies it to a unique file before reporting it. The file is created
		// empty when missing, and a failure to create it is only printed, so the returned File
		// might not exist.
		File dir = new File(PathUtils.getOtherDir(), "temp.jpg");
		if (!dir.exists()) {
			try {
				dir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dir;
	}

	/**
	 * 当前是否有摄像头的权限
	 *
	 * @return true 允许使用摄像头；false 不允许使用或者当前设备没有摄像头
	 */
	public static boolean isHaveCameraPermission(){
		// 当前应用是否允许访问摄像头
		boolean permission = PermissionHelper.hasPermissions(AppContext.getContext(), new String[]{Manifest.permission.CAMERA});
		// 获取Camera实例，检测是否被其他应用占用（检测能否打开摄像头）
		boolean isCanOpen = false;
		// Permission alone is not enough: opening and at once releasing the default camera shows
		// whether it can be used now; Camera.open throws when the camera cannot be opened and
		// returns null when there is no back-facing camera, and both leave isCanOpen false.
		Camera c = null;
		try {
			c = Camera.open();
			if (c != null){
				c.release();
				isCanOpen = true;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		if(permission && isCanOpen) {
			return true;
		}
		return false;
	}

	/**
	 * 当前外部存储可否使用
	 * @param context
	 * @return
	 */
	public static Boolean isStorageOk(Context context){
		// Returns false both when the storage permission check fails and when external storage is
		// not mounted, with a toast only in the latter case; true only when mounted.
		Boolean bo = false;
		if (!PermissionHelper.checkPermissionWithRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储")) return bo;
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			ToastUtils.showToast(AppContext.getContext().getString(R.string.sdcard_text_8), false);
		}else{
			return true;
		}
		return bo;
	}

	public static void onPhotoPickActivityResult(final Activity context,
			int requestCode, int resultCode, @Nullable Intent data,
			final PhotoPickListener listener) {
		// Cancelled or failed results are ignored; only the three camera request codes below and
		// PHOTO_PICKED_WITH_DATA are handled, and any other code reaches default and does nothing.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {

		case LOCATION_PICTURES:
		case DYNAMIC_CARAM_DATA:
		case CAMERA_WITH_DATA: {
			// With no result intent the image is expected in the temp file that EXTRA_OUTPUT
			// pointed at.
			if (data == null) {
				File photoFile = getTempPhotoFile();
				if (photoFile.exists()) {
					if (listener != null) {
						savePicture(photoFile.getAbsolutePath(), listener, requestCode);
					}
				}
			} else {
				try {
					if (data.getData() != null) {
						// A Uri whose path names an existing file is used directly; otherwise, as
						// for a content Uri, queryPath resolves it asynchronously and an empty
						// result is dropped.
						String path = data.getData().getPath();
						if (FileUtil.isFileExist(path)) {
							if (listener != null) {
								savePicture(path, listener, requestCode);
							}
							return;
						}
						UriUtils.queryPath(context, data.getData(), new AsyncCallback<String>(true) {
							@Override
							public void onSucceed(String path) {
								super.onSucceed(path);
								if (!TextUtils.isEmpty(path) && listener != null) {
									savePicture(path, listener, requestCode);
								}
							}
						});
					} else {
						final Bundle extras = data.getExtras();
						if (extras != null) {
							// Without a Uri the image may come only as a bitmap under the "data"
							// extra; it is written to a new compressed-file path through
							// Tasks.executeThen, and the continuation calls savePicture without
							// looking at saveToFile's result, leaving savePicture to check whether
							// the file exists.
							final Bitmap bm = extras.getParcelable("data");
							if (bm != null) {
								final String savePath = PathUtils.getCompressedPath(PathUtils.getOtherDir());
								Continuation<Boolean, Object> callback = new Continuation<Boolean, Object>() {
									@Override
									public Object then(Task<Boolean> task) throws Exception {
										if (listener != null) {
											savePicture(savePath, listener, requestCode);
										}
										return null;
									}
								};
								Tasks.executeThen(new Callable<Boolean>() {
									@Override
									public Boolean call() throws Exception {
										return BitmapUtils.saveToFile(bm, 0, savePath);
									}
								} , callback);
							} else {
								// No bitmap either, so the temp file is tried as in the
								// null-intent case.
								File photoFile = getTempPhotoFile();
								if (photoFile.exists()) {
									if (listener != null) {
										savePicture(photoFile.getAbsolutePath(), listener, requestCode);
									}
								}
							}
						} else {
							File photoFile = getTempPhotoFile();
							if (photoFile.exists()) {
								if (listener != null) {
									savePicture(photoFile.getAbsolutePath(), listener, requestCode);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
			break;
		case PHOTO_PICKED_WITH_DATA: {
			if (data == null) {
				return;
			}

			try {
				// Gallery picks skip savePicture: the listener gets the original file path, found
				// directly or through queryPath as above.
				Uri uri = data.getData();
				if (uri == null) {
					return;
				}
				String path = uri.getPath();
				if (FileUtil.isFileExist(path)) {
					if (listener != null) {
						listener.gotFullImageFromGallery(path);
					}
					return;
				}
				UriUtils.queryPath(context, uri, new AsyncCallback<String>(true) {
					@Override
					public void onSucceed(String path) {
						super.onSucceed(path);
						if (!TextUtils.isEmpty(path) && listener != null) {
							listener.gotFullImageFromGallery(path);
						}
					}
				});
			} catch (Exception e) {
				// Errors in this branch are logged by message and the listener is not called.
				LogUtil.log(e.getMessage());
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the image to a new file name in the location picture directory and scans the copy
	 * through Tasks.executeThen, then reports through gotFullImageFromCamera with a null location.
	 * The copy's path is reported only when the task returned it and it exists with more than one
	 * byte, so an empty temp file copied to an empty file reports the source path instead. A
	 * source that does not exist is reported as it is, without a task.
	 */
	private static void savePicture(final String path,
			final PhotoPickListener listener, int requestCode) {

		if (new File(path).exists()) {
			final String savePath = PathUtils.getLocationPicDir();
			final String destPath = PathUtils.getNewPictureFile(savePath);
			Callable<String> callable = new Callable<String>() {
				@Override
				public String call() throws Exception {
					int len = -1;
					len = FileUtil.copyFile(path, destPath, true);
					MediaScanner.getInstace().scanPicture(destPath);
					// A negative return from copyFile makes the task return the source path
					// instead of the copy.
					return len >= 0 ? destPath : path;
				}
			};
			Continuation<String, Object> callback = new Continuation<String, Object>() {
				@Override
				public Object then(Task<String> task) {
					String result = task.getResult();
					if (!TextUtils.isEmpty(result) && new File(result).exists() && new File(result).length() > 1) {
						listener.gotFullImageFromCamera(result, null);
					} else {
						listener.gotFullImageFromCamera(path, null);
					}
					return null;
				}
			};
			Tasks.executeThen(callable, callback);
		} else {
			listener.gotFullImageFromCamera(path, null);
		}
	}

	/**
	 * Callbacks through which picked images reach the caller: gallery picks arrive through
	 * gotFullImageFromGallery and camera captures through gotFullImageFromCamera with a null
	 * location.
	 */
	public interface PhotoPickListener {
		void gotFullImageFromGallery(String path);

		void gotFullImageFromCamera(String photoPath, @Nullable LatLng latLng);

		void gotCropImage(String photoPath, String cropPath);
	}
}
