/*
 * Compresses images with Luban, either asynchronously through a callback or synchronously by
 * returning the output files. Each public method puts a single path, file, Uri or collection into
 * a Luban builder and passes it to startAsync or startSync. Both of those go through startDefault
 * for the shared settings: a size threshold, the output folder from PathUtils, a filter that
 * rejects blank paths and GIF or video extensions, and a listener that forwards events to the
 * optional CompressCallback.
 */
package com.pelbevik.lflk.utils

import android.content.Context
import android.net.Uri
import com.pelbevik.common.util.AppContext
import com.pelbevik.common.util.LogUtil
import com.pelbevik.common.util.PathUtils
import com.pelbevik.common.util.ToastUtils
import java.io.File
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

object MediaCompress {
    /**
     * 压缩图片
     * @param context Context
     * @param path String
     * @param callback CompressCallback
     * @return Unit
     */
    fun compressImage(context: Context, path: String, callback: CompressCallback) {
        Luban.with(AppContext.getContext())
                .load(path)
                .startAsync(callback)
    }

    /**
     * Copies the collection into a list and loads it as one batch, so a single callback receives
     * the events for every element.
     */
    fun <T> compressImages(context: Context, list: Collection<T>, callback: CompressCallback) {
        Luban.with(AppContext.getContext())
                .load<T>(list.toList())
                .startAsync(callback)
    }

    fun compressImage(context: Context, file: File, callback: CompressCallback) {
        Luban.with(AppContext.getContext())
                .load(file)
                .startAsync(callback)
    }

    fun compressImage(context: Context, uri: Uri, callback: CompressCallback) {
        Luban.with(AppContext.getContext())
                .load(uri)
                .startAsync(callback)
    }


    /**
     * 同步压缩图片
     * 需要在子线程调用
     * @param context Context
     * @param list Collection<T>
     * @param callback CompressCallback
     * @return List<File>
     */
    @JvmOverloads
    fun <T> compressImagesSync(context: Context, list: Collection<T>, callback: CompressCallback? = null): List<File> {
        // Waits on Luban's get(), so the whole list is ready when this returns.
        return Luban.with(AppContext.getContext())
                .load<T>(list.toList())
                .startSync(callback)
    }

    @JvmOverloads
    fun compressImageSync(context: Context, path: String, callback: CompressCallback? = null): File? {
        // Only one path is loaded; firstOrNull returns null instead of throwing when the result
        // list is empty.
        return Luban.with(AppContext.getContext())
                .load(path)
                .startSync(callback).firstOrNull()
    }


    @JvmOverloads
    fun compressImageSync(context: Context, file: File, callback: CompressCallback? = null): File? {
        return Luban.with(AppContext.getContext())
                .load(file)
                .startSync(callback)
                .firstOrNull()
    }

    @JvmOverloads
    fun compressImageSync(context: Context, uri: Uri, callback: CompressCallback? = null): File? {
        return Luban.with(AppContext.getContext())
                .load(uri)
                .startSync(callback)
                .firstOrNull()
    }

    /**
     * launch() returns at once, so results reach the caller only through the callback.
     */
    private fun Luban.Builder.startAsync(callback: CompressCallback) {
        this.startDefault(callback)
                .launch()
    }

    /**
     * get() compresses on the calling thread, and any exception it throws propagates to the
     * caller.
     */
    private fun Luban.Builder.startSync(callback: CompressCallback? = null): List<File> {
        return this.startDefault(callback)
                .get()
    }


    /**
     * ignoreBy(100) makes Luban leave files under 100 KB uncompressed, and output files go to the
     * compress directory from PathUtils.
     */
    private fun Luban.Builder.startDefault(callback: CompressCallback? = null): Luban.Builder {
        return this
                .ignoreBy(100)
                .setTargetDir(PathUtils.getCompressDir())
                .filter(object : CompressionPredicate {
                    // Returning false stops Luban from compressing that path, and a toast and a
                    // log line report each refusal.
                    override fun apply(path: String?): Boolean {
                        if (path.isNullOrBlank()) {
                            ToastUtils.showToast("文件路径不能为空!", false)
                            LogUtil.log("文件路径不能为空!")
                            return false
                        }
                        // Matching ignores case, so "clip.MP4" matches ".mp4" and is refused,
                        // while "photo.jpg" matches nothing and passes.
                        val kindList = arrayOf(".gif", ".mpeg", ".mpg", ".mp4", ".m4v", ".mov", ".3gp", ".3gpp", ".3g2", ".3gpp2", ".mkv", ".webm", ".ts", ".avi")
                        val o = kindList.any {
                            path.endsWith(it, true)
                        }
                        return if (o) {
                            ToastUtils.showToast("不支持压缩Gif或视频!", false)
                            LogUtil.log("不支持压缩Gif或视频!")
                            false
                        } else {
                            true
                        }
                    }
                })
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        callback?.onStart()
                    }

                    // The error is logged before it is forwarded, so it is recorded even when no
                    // callback was given.
                    override fun onError(e: Throwable) {
                        LogUtil.log("压缩出现问题:${e.message}")
                        callback?.onError(e)
                    }

                    override fun onSuccess(file: File) {
                        callback?.onSuccess(file)
                    }

                })
    }

    /**
     * Implementers must supply onSuccess; onStart and onError do nothing by default.
     */
    interface CompressCallback {
        fun onStart() {}
        fun onSuccess(file: File)
        fun onError(e: Throwable) {}
    }
}
