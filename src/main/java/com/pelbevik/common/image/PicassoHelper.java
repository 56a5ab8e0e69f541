/*
 * Wraps Picasso for the app. init installs a shared Picasso with a memory cache sized by the heap,
 * and each path-based load method sends its path through isLocalPath. Network URLs and plain local
 * files load directly. Local paths flagged by EncryptedPathChecker are first resolved through
 * VideoThumbnails.getVideoThumbnailPath, inline in the blocking getBitmap methods or through
 * Tasks.executeThen with a path callable and a continuation in the asynchronous ones. All loads
 * except loadResource are tagged with their context so pause, resume and cancelRequests act on
 * them together.
 */
package com.pelbevik.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.pelbevik.common.task.Tasks;
import com.pelbevik.common.util.DensityUtil;
import com.pelbevik.common.util.EncryptedPathChecker;
import com.pelbevik.common.util.PathUtils;
import com.pelbevik.common.util.VideoThumbnails;
import com.squareup.picasso.LruCache;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;

/**
 * 图片加载显示帮助类
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PicassoHelper {

  // Pixel sizes from DensityUtil.dpToPx, computed once when the class is first loaded.
  public static final int SIZE_400_DP = DensityUtil.dpToPx(400.0F);
  public static final int SIZE_285_DP = DensityUtil.dpToPx(285.0F);
  public static final int SIZE_230_DP = DensityUtil.dpToPx(230.0F);
  public static final int SIZE_200_DP = DensityUtil.dpToPx(200.0F);
  public static final int SIZE_165_DP = DensityUtil.dpToPx(165.0F);
  public static final int SIZE_140_DP = DensityUtil.dpToPx(140.0F);
  public static final int SIZE_125_DP = DensityUtil.dpToPx(125.0F);
  public static final int SIZE_100_DP = DensityUtil.dpToPx(100.0F);
  // Shared with the Picasso built in init so clearMemoryCache can empty it; a heap limit of 256
  // MiB gives a 50 MiB cache, while 192 MiB gives 20 MiB.
  private static final LruCache memoryCache =
          new LruCache(Runtime.getRuntime().maxMemory() >= 250 * 1024 * 1024 ? 50 * 1024 * 1024 : 20 * 1024 * 1024);

  public static void init(Context context) {
    // RGB_565 asks for 2 bytes per pixel without alpha instead of 4, halving bitmap memory.
    Picasso picasso =
            new Picasso.Builder(context).defaultBitmapConfig(Bitmap.Config.RGB_565)
                    .downloader(new OkHttp3Downloader(context))
                    .memoryCache(memoryCache)
                    .build();
    // Picasso.setSingletonInstance throws if a singleton already exists, so init must run once and
    // before any Picasso.with call.
    Picasso.setSingletonInstance(picasso);
  }

  public static void pause(Context context) {
    // Affects only requests tagged with this same context object, as the load methods here set
    // with tag(context).
    Picasso.with(context).pauseTag(context);
  }

  public static void resume(Context context) {
    Picasso.with(context).resumeTag(context);
  }

  /**
   * 清空图片缓存
   */
  public static void clearMemoryCache() {
    memoryCache.clear();
  }

  /**
   * 加载适应固定(和图片比例无关)框裁剪后的图片
   *
   * @param path      图片路径
   * @param maxWidth  期望的宽度
   * @param maxHeight 期望的高度
   */
  public static Bitmap getBitmap(Context context, String path,
                                 int maxWidth, int maxHeight) {
    if (TextUtils.isEmpty(path)) return null;
    try {
      if (isLocalPath(path)) {
        // Flagged local paths are replaced by the path VideoThumbnails.getVideoThumbnailPath
        // returns; an empty result gives null below.
        if (EncryptedPathChecker.isEncrypted(path)) {
          path = VideoThumbnails.getVideoThumbnailPath(path, PathUtils.getThumbnailDir());
        }
        // get() loads synchronously and Picasso refuses it on the main thread, so call from a
        // background thread; any exception, that one included, is printed and turned into null.
        return TextUtils.isEmpty(path) ? null
                : Picasso.with(context)
                .load(new File(path))
                .resize(maxWidth, maxHeight)
                .centerCrop()
                .tag(context)
                .get();
      } else {
        return Picasso.with(context)
                .load(path)
                .resize(maxWidth, maxHeight)
                .centerCrop()
                .tag(context)
                .get();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 加载长宽不超过指定大小的图片
   *
   * @param path      图片路径
   * @param maxWidth  最大的宽度
   * @param maxHeight 最大的高度
   */
  public static Bitmap getBitmapScaledDown(Context context, String path,
                                           int maxWidth, int maxHeight) {
    try {
      if (TextUtils.isEmpty(path)) return null;
      if (isLocalPath(path)) {
        if (EncryptedPathChecker.isEncrypted(path)) {
          path = VideoThumbnails.getVideoThumbnailPath(path, PathUtils.getThumbnailDir());
        }
        // Non-positive bounds become 1000 dp. centerInside with onlyScaleDown shrinks the image to
        // fit inside the bounds, keeps its aspect ratio and does not enlarge it, e.g. 400x300 with
        // bounds 200x200 becomes 200x150.
        return TextUtils.isEmpty(path) ? null
                : Picasso.with(context)
                .load(new File(path))
                .resize(maxWidth <= 0 ? DensityUtil.dpToPx(1000.0F) : maxWidth,
                        maxHeight <= 0 ? DensityUtil.dpToPx(1000.0F) : maxHeight)
                .centerInside()
                .onlyScaleDown()
                .tag(context)
                .get();
      } else {
        return Picasso.with(context)
                .load(path)
                .resize(maxWidth <= 0 ? DensityUtil.dpToPx(1000.0F) : maxWidth,
                        maxHeight <= 0 ? DensityUtil.dpToPx(1000.0F) : maxHeight)
                .centerInside()
                .onlyScaleDown()
                .tag(context)
                .get();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 加载适应固定(和图片比例无关)框裁剪后的图片进入回调对象
   *
   * @param path      图片路径
   * @param maxWidth  期望的宽度
   * @param maxHeight 期望的高度
   * @param target    回调对象
   */
  public static void loadCroppedIntoTarget(Context context, String path,
                                           int maxWidth, int maxHeight, @NonNull Target target) {
    // An empty path fails the target at once with a null error.
    if (TextUtils.isEmpty(path)) {
      target.onBitmapFailed(null);
      return;
    }
    if (PicassoHelper.isLocalPath(path)) {
      if (EncryptedPathChecker.isEncrypted(path)) {
        // ExpandPathCallable produces the resolved path and CenterCropTargetContinuation starts
        // the cropped load from it, or fails the target if it is empty.
        Tasks.executeThen(new ExpandPathCallable(path),
                new CenterCropTargetContinuation(target, context, maxWidth, maxHeight));
      } else {
        File file = new File(path);
        // centerCrop scales to cover the whole box and trims the overflow, e.g. 400x300 into
        // 200x200 is scaled to about 267x200, then cropped to 200x200.
        Picasso.with(context)
                .load(file)
                .resize(maxWidth, maxHeight)
                .centerCrop()
                .tag(context)
                .into(target);
      }
    } else {
      Picasso.with(context)
              .load(path)
              .resize(maxWidth, maxHeight)
              .centerCrop()
              .tag(context)
              .into(target);
    }
  }

  /**
   * 加载长宽不超过指定大小的图片进入回调对象
   *
   * @param path      图片路径
   * @param maxWidth  最大的宽度
   * @param maxHeight 最大的高度
   * @param target    回调对象
   */
  public static void loadInsideIntoTarget(Context context, String path,
                                          int maxWidth, int maxHeight, @NonNull Target target) {
    // Unlike loadCroppedIntoTarget, an empty path returns without calling the target at all.
    if (TextUtils.isEmpty(path)) {
      return;
    }
    if (PicassoHelper.isLocalPath(path)) {
      if (EncryptedPathChecker.isEncrypted(path)) {
        // ResizeTargetContinuation applies the same sizing as below to the resolved file.
        Tasks.executeThen(new ResolvePathCallable(path),
                new ResizeTargetContinuation(target, context, maxWidth, maxHeight));
      } else {
        File file = new File(path);
        Picasso.with(context)
                .load(file)
                .resize(maxWidth <= 0 ? DensityUtil.dpToPx(1000.0F) : maxWidth,
                        maxHeight <= 0 ? DensityUtil.dpToPx(1000.0F) : maxHeight)
                .centerInside()
                .onlyScaleDown()
                .tag(context)
                .into(target);
      }
    } else {
      Picasso.with(context)
              .load(path)
              .resize(maxWidth <= 0 ? DensityUtil.dpToPx(1000.0F) : maxWidth,
                      maxHeight <= 0 ? DensityUtil.dpToPx(1000.0F) : maxHeight)
              .centerInside()
              .onlyScaleDown()
              .tag(context)
              .into(target);
    }
  }

  /**
   * 加载资源图片
   *
   * @param imageView  图片的显示ImageView
   * @param resourceId 图片的资源id
   */
  public static void loadResource(Context context, ImageView imageView, int resourceId) {
    // Resource loads carry no tag, so pause, resume and cancelRequests leave them alone.
    Picasso.with(context).load(resourceId).into(imageView);
  }

  public static void loadImage(Context context,
                               ImageView imageView, String url, int placeHolderId,
                               int errorId, int width, int height) {
    // Same as loadImageWithTransform with no transformation.
    loadImageWithTransform(context, imageView, url, placeHolderId, errorId, width, height, null);
  }

  /**
   * 加载图片到ImageView，宽高都大于0时按其缩小，否则适应视图大小
   *
   * @param context         上下文
   * @param imageView       图片显示ImageView
   * @param url             要加载图片的url
   * @param placeHolderId   占位图id
   * @param errorId         加载错误的图片库id
   * @param width           加载图片的width
   * @param height          加载图片的height
   * @param transformations 加载图片时采用的lib自带转换方法
   */
  public static void loadImageWithTransform(Context context,
                                            ImageView imageView, String url, int placeHolderId,
                                            int errorId, int width, int height,
                                            Transformation transformations) {
    // An empty url shows the error resource immediately, skipping the placeholder and Picasso.
    if (TextUtils.isEmpty(url)) {
      imageView.setImageResource(errorId);
      return;
    }
    if (isLocalPath(url)) {
      // Flagged paths go through DecodePathCallable and ImageViewContinuation, which ends in
      // applyRequest; other paths reach applyRequest directly.
      if (EncryptedPathChecker.isEncrypted(url)) {
        Tasks.executeThen(
                new DecodePathCallable(url),
                new ImageViewContinuation(imageView, errorId, context, placeHolderId, width,
                        height, transformations));
      } else {
        File file = new File(url);
        applyRequest(context, Picasso.with(context).load(file), imageView, placeHolderId, errorId,
                width, height, transformations);
      }
    } else {
      applyRequest(context, Picasso.with(context).load(url), imageView, placeHolderId, errorId,
              width, height, transformations);
    }
  }

  // Shared final step for ImageView loads, used by loadImageWithTransform and
  // ImageViewContinuation.
  static void applyRequest(
          Context context,
          RequestCreator requestCreator,
          ImageView imageView,
          int placeHolderId,
          int errorId,
          int width,
          int height,
          Transformation transformations) {
    // Both sizes positive shrink the image to fit within them; otherwise fit() sizes it to the
    // view's measured bounds, e.g. width 200 with height 0 falls back to fit.
    if (width > 0 && height > 0) {
      requestCreator.resize(width, height).centerInside().onlyScaleDown();
    } else {
      requestCreator.fit();
    }
    // A resource id of 0 means no placeholder or error drawable is set.
    if (placeHolderId != 0) {
      requestCreator.placeholder(placeHolderId);
    }
    if (errorId != 0) {
      requestCreator.error(errorId);
    }
    if (transformations != null) {
      requestCreator.transform(transformations);
    }
    requestCreator.tag(context).into(imageView);
  }

  /**
   * 取消以该上下文为标签的所有加载请求
   *
   * @param context 上下文
   */
  public static void cancelRequests(Context context) {
    Picasso.with(context).cancelTag(context);
  }

  /**
   * 取消指定视图的加载请求
   *
   * @param context 上下文
   * @param imageView 图片显示ImageView
   */
  public static void cancelRequest2(Context context, ImageView imageView) {
    // Cancels by view rather than by tag, so other loads for the same context continue.
    Picasso.with(context).cancelRequest(imageView);
  }

  /**
   * 判断当前图片路径是否为本地路径
   *
   * @param imagePath 要判断的图片路径
   * @return 是否为本地路径
   */
  public static boolean isLocalPath(String imagePath) {
    // Empty paths and http or https URLs are not local; anything under the external storage root
    // counts as local without touching the disk.
    if (TextUtils.isEmpty(imagePath)) return false;
    if (URLUtil.isNetworkUrl(imagePath)) return false;
    if (imagePath.startsWith(PathUtils.getExternalStorageRoot())) return true;
    // Other strings count as local only if the file exists now, so a missing file's path is
    // treated as remote and handed to Picasso as a URI string.
    return new File(imagePath).exists();
  }
}
