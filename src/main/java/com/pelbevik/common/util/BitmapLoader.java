/*
 * Decodes images from file paths, file or content URIs, http(s) URLs or app resources into
 * size-limited Bitmaps. decodeSampled first reads only the image bounds from one stream.
 * computeInSampleSize then turns width × height into a power-of-two factor, and decodeUri opens
 * the same URI again to decode the pixels with fresh options. Failures are printed and come back
 * as null rather than as exceptions.
 */
package com.pelbevik.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 加载Bitmap的辅助类，内部自动处理一些异常
 * 
 */
public class BitmapLoader {
	
	public static Bitmap decodeSampledFile(Context context, String filePath,
			int reqSize) {
		// The path becomes a file Uri, so it takes the file branch of decodeSampled.
		return decodeSampled(context, Uri.fromFile(new File(filePath)), reqSize);
	}
	
	/**
	 * reqSize is a pixel count, not a side length; a value below 1 keeps the sample size at 1. A
	 * scheme other than file, content or http(s) leaves is null, and the result is null.
	 */
	public static Bitmap decodeSampled(Context context, Uri uri, int reqSize) {
		InputStream is = null;
		Response resp = null;
		try {
			String scheme = uri.getScheme();
			if (scheme == null || "file".equals(scheme)) {
				is = StreamOpener.openFile(uri.getPath());
			} else if ("content".equals(scheme)) {
				is = StreamOpener.openUri(context, uri);
			} else if (scheme.equals("http") || scheme.equals("https")) {
				GetRequest request = (GetRequest) OkGo.get(uri.toString()).tag((Object) null);
				// execute() runs synchronously and blocks the calling thread until the response
				// arrives. An unsuccessful status leaves is null, so the method returns null.
				resp = request.execute();
				if (resp.isSuccessful()) {
					is = resp.body().byteStream();
				}
			}
			if (is != null) {
				Options opts = decodeBounds(is, true);
				if (opts != null) {
					Options decodeOpts = createDecodeOptions();
					decodeOpts.inSampleSize = calculateSampleSize(opts, reqSize);
					// The bounds stream has already been consumed and closed, so decodeUri opens
					// the URI again; for http(s) that means a second download.
					return decodeUri(context, uri, decodeOpts, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (resp != null) {
				resp.close();
			}
			IOUtil.closeQuietly(is);
		}
		return null;
	}

	public static Bitmap decodeResourceSampled(Context context,
			int resId, int reqSize){
		BitmapFactory.Options options = new BitmapFactory.Options();
		//获取到图片的宽高，但不把图片加载到内存当中
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		// This is the same two-pass pattern as decodeSampled, but BitmapFactory re-reads the
		// resource itself. The first pass fills only outWidth and outHeight.
		options.inSampleSize = calculateSampleSize(options, reqSize);
		options.inJustDecodeBounds = false;
		//根据图片的真实大小计算到压缩比
		options.inPreferredConfig = Config.ARGB_8888;
		//设置Config为ARGB_8888
		options.inPurgeable = true;
		//当系统内存不够时,可以回收。
		options.inInputShareable = true;
		//表示可以共享输入数据的引用。
		return BitmapFactory.decodeResource(context.getResources(), resId,
				options);
	}
	
	public static Options decodeBounds(InputStream is, boolean closeInputStream) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(is, null, options);
		} finally {
			// Closing happens in finally, so the stream is released even when decoding throws.
			if (closeInputStream) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Non-positive bounds mean the data did not decode as an image, and this is reported as
		// null.
		if (options.outHeight > 0 && options.outWidth > 0) {
			return options;
		} else {
			return null;
		}
	}
	
	public static Options createDecodeOptions() {
		Options options = new Options();
		// Density scaling is off, so the decoded size depends only on inSampleSize. A 16 KB
		// scratch buffer is supplied for decoding.
		options.inScaled = false;
		options.inPreferredConfig = Config.ARGB_8888;
		options.inDither = false;
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];
		return options;
	}
	
	public static int calculateSampleSize(Options opts, int reqSize) {
		return computeInSampleSize(opts.outWidth, opts.outHeight, reqSize);
	}
	
	public static Bitmap decodeUri(Context context, Uri uri, Options options, int rotation) {
		InputStream is = null;
		Response resp = null;
		Bitmap bmp = null;
		try {
			String scheme = uri.getScheme();
			if (scheme == null || "file".equals(scheme)) {
				is = StreamOpener.openFile(uri.getPath());
			} else if ("content".equals(scheme)) {
				is = StreamOpener.openUri(context, uri);
			} else if (scheme.equals("http") || scheme.equals("https")) {
				GetRequest request = (GetRequest) OkGo.get(uri.toString()).tag((Object) null);
				resp = request.execute();
				if (resp.isSuccessful()) {
					is = resp.body().byteStream();
				}
			}
			if (is != null) {
				bmp = BitmapFactory.decodeStream(is, null, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (resp != null) {
				resp.close();
			}
			IOUtil.closeQuietly(is);
		}
		// Only positive angles are applied. When rotate returns a new bitmap, the unrotated one is
		// recycled so that just one stays in memory.
		if (bmp != null && rotation > 0) {
			Bitmap tmp = BitmapUtils.rotate(bmp, rotation);
			if (bmp != tmp) {
				bmp.recycle();
				bmp = tmp;
			}
		}
		return bmp;
	}
	
	public static int computeInSampleSize(int width, int height, int reqSize) {
		int initSize = 1;
		if (reqSize < 1) {
			return initSize;
		} else {
			// Halves both sides until the pixel count fits, doubling the factor each time. For
			// example, 4000 × 3000 with reqSize 1,000,000 goes 12,000,000 → 3,000,000 → 750,000
			// and returns 4.
			while ((width * height) > reqSize) {
				width >>= 1;
				height >>= 1;
				initSize <<= 1;
			}
		}
		return initSize;
	}
	
}
