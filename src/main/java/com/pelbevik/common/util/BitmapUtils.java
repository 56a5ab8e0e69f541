/*
 * Converts, inspects, rescales, rotates and saves Android Bitmaps through static helpers. Resource
 * IDs are decoded with the application context from AppContext. The save methods compress into a
 * FileOutputStream and report success as a boolean instead of throwing. BitmapLoader relies on
 * rotate returning the same instance for a zero angle.
 */
package com.pelbevik.common.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理的辅助类，用于保存和缩放等处理
 * 
 */
public class BitmapUtils {

	public static Bitmap withAlpha(Bitmap originalImage, int alpha) {
		// Draws the source onto a new same-sized ARGB_4444 bitmap with a paint alpha of 0–255. The
		// original stays untouched, and each channel of the result keeps only 4 bits.
		Bitmap transparentBitmap = Bitmap.createBitmap(originalImage.getWidth(), originalImage.getHeight(), Config.ARGB_4444);
		Canvas canvas = new Canvas(transparentBitmap);
		Paint alphaPaint = new Paint();
		alphaPaint.setAntiAlias(true);
		alphaPaint.setAlpha(alpha);
		canvas.drawBitmap(originalImage, 0, 0, alphaPaint);
		return transparentBitmap;
	}

	private static Bitmap drawableToBitmap(Drawable drawable) {
		// Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so
		// such drawables make this throw.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap decodeResource(int resId) {
		return BitmapFactory.decodeResource(AppContext.getContext().getResources(), resId);
	}

	/**
	 * Decodes the resource and scales it so its longer side is size pixels.
	 */
	public static Bitmap decodeResource(int resId, int size) {
		Bitmap bmp = decodeResource(resId);
		// Keeps the aspect ratio and makes the longer side equal size. For example, 200 × 100 with
		// size 50 gives a scale of 0.25 and a result of 50 × 25.
		float scale = (float) size / Math.max(bmp.getWidth(), bmp.getHeight());
		return Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), true);
	}

	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable yields the bitmap it already holds; any other drawable is rendered
			// into a new bitmap.
			return ((BitmapDrawable) drawable).getBitmap();
		} else {
			return drawableToBitmap(drawable);
		}
	}

	public static boolean isDark(Bitmap bmp) {
		boolean dark = false;
		try {
			int height = bmp.getHeight();
			int width = bmp.getWidth();
			double minLum = 0, maxLum = 0;
			// The variable named y runs across the width and is passed as getPixel's x. Every
			// second column and every second row is sampled.
			for (int y = 0; y < width; y += 2) {
				for (int x = 0; x < height; x += 2) {
					int color = bmp.getPixel(y, x);
					double vR = Color.red(color) * 0.299;
					double vG = Color.green(color) * 0.587;
					double vB = Color.blue(color) * 0.114;
					double sum = vR + vG + vB;
					if (y == 0 && x == 0) {
						minLum = maxLum = sum;
					} else {
						if (sum > maxLum) {
							maxLum = sum;
						}
						if (sum < minLum) {
							minLum = sum;
						}
					}
				}
			}
			// Returns true when the gap between the brightest and darkest sampled luma is under 50
			// of 255, whatever the average, so a flat white image also counts. An exception leaves
			// false.
			dark = (maxLum - minLum) < 50;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dark;
	}
	
	public static Bitmap decodeScaledFile(String filePath) {
		Options opts = new Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		opts.inJustDecodeBounds = false;
		float reqWidth = 480f;
		float reqHeight = 800f;
		int w = opts.outWidth;
		int h = opts.outHeight;
		float sampleSize = 1;

		// Landscape images are fitted to width 480 and portrait ones to height 800, while square
		// images keep a factor of 1. For example, 1920 × 1080 gives 1920 / 480 = 4, and 1000 × 600
		// gives 2.08, which is truncated to 2 below.
		if ((w > h) && (w > reqWidth)) {
			sampleSize = (w / reqWidth);
		} else if ((w < h) && (h > reqHeight)) {
			sampleSize = (opts.outHeight / reqHeight);
		}
		// BitmapFactory rounds a factor that is not a power of two down to one, so a factor of 5
		// decodes as 4.
		opts.inSampleSize = (sampleSize > 0) ? (int) sampleSize : 1;
		opts.inPreferredConfig = Config.ARGB_8888;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		return BitmapFactory.decodeFile(filePath, opts);
	}

	public static boolean saveAsPng(Bitmap bmp, String filePath, int quality) {
		PathUtils.ensureDir(new File(filePath).getParentFile().getAbsolutePath());
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(filePath);
			return bmp.compress(Bitmap.CompressFormat.PNG, quality, os);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeQuietly(os);
		}
		return false;
	}

	/**
	 * 如果图片超过范围，将进行压缩
	 */
	public static Bitmap compressToLimit(Bitmap bmp) {
		final int LIMIT_SIZE = 100;
		// 压缩到limit范围内
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 90;
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Sizes are compared in whole KB, so up to 103,423 bytes passes. Quality steps through 90,
		// 80, … 0, and after the pass at 0 the loop ends even if the data is still too large.
		while (baos.toByteArray().length / 1024 > LIMIT_SIZE && quality >= 0) {
			// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;// 每次都减少10
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// The result is a new bitmap decoded from JPEG data, so any transparency in bmp is lost.
		Bitmap bit = BitmapFactory.decodeStream(bais, null, null);// 把ByteArrayInputStream数据生成图片
		return bit;
	}

	public static boolean saveToFile(Bitmap bitmap, int extType, String filePath) {
		CompressFormat format;
		// extType 0 selects JPEG, 2 selects WEBP and every other value selects PNG, all at quality
		// 100.
		if (extType == 0) {
			format = CompressFormat.JPEG;
		} else if (extType == 2) {
			format = CompressFormat.WEBP;
		} else {
			format = CompressFormat.PNG;
		}
		File file = new File(filePath);
		if (file.exists()) {
			file.exists();
		}
		try {
			// Unlike saveAsPng and saveAsJpeg, this does not create the parent directory, so a
			// missing directory ends in FileNotFoundException and false.
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap.compress(format, 100, out)) {
				out.flush();
				out.close();
			}
			LogUtil.log("保存图片:"+file.getAbsolutePath());
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static Bitmap rotate(Bitmap bmp, float degrees) {
		// A zero angle returns the same instance. Any other angle builds a filtered copy, with
		// width and height swapped at 90 or 270.
		if (degrees != 0) {
			Matrix m = new Matrix();
			m.postRotate(degrees);
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
		}
		return bmp;
	}

	public static final boolean saveAsJpeg(Bitmap bmp, String filePath, int quality) {
		PathUtils.ensureDir(new File(filePath).getParentFile().getAbsolutePath());
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(filePath);
			return bmp.compress(Bitmap.CompressFormat.JPEG, quality, os);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeQuietly(os);
		}
		return false;
	}
	
	/**
	 * 创建圆形图标
	 */
	public static Bitmap createRoundIcon(int drawableId,int size){
		Bitmap output = Bitmap.createBitmap(size, size, Config.ARGB_8888);
        Bitmap target = decodeResource(drawableId);
        Canvas canvas = new Canvas(output);
        // The filter adds anti-aliasing and bitmap filtering to every draw on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, size, size);
        // No clip is set here, so the shape of the output is whatever drawBitmapCenterCrop paints
        // within the size × size rectangle.
        DrawUtils.drawBitmapCenterCrop(
                canvas, target, rect, paint);
        return output;
	}

	static class FullySkippingInputStream extends FilterInputStream {
		public FullySkippingInputStream(InputStream in) {
			super(in);
		}

		// Keeps skipping until the requested count is reached or the stream ends
		@Override
		public long skip(long bytesToSkip) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < bytesToSkip) {
				long skipped = in.skip(bytesToSkip - totalBytesSkipped);
				// A zero from the inner skip does not prove the stream has ended, so one byte is
				// read: -1 stops the loop, and otherwise the byte counts as skipped. For example,
				// skip(100) where the inner stream skips 60 and then 0 reads one byte to reach 61,
				// then asks for the remaining 39.
				if (skipped == 0L) {
					int b = read();
					if (b < 0) {
						break; // we reached EOF
					} else {
						skipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += skipped;
			}
			return totalBytesSkipped;
		}
	}
}
