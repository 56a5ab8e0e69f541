/*
 * Exposes the MediaCompress operations as extension functions on Context, each passing its
 * receiver and arguments straight to the matching MediaCompress method. The JvmName annotation
 * lets Java code call them as static methods of MediaCompressKt with the Context as the first
 * argument, and JvmOverloads adds Java overloads without the optional callback.
 */
@file:JvmName("MediaCompressKt")

package com.pelbevik.lflk.utils

import android.content.Context
import android.net.Uri
import java.io.File

fun Context.compressImage(path: String, callback: MediaCompress.CompressCallback) {
    MediaCompress.compressImage(this, path, callback)
}
@JvmOverloads
fun Context.compressImageSync(path: String, callback: MediaCompress.CompressCallback? = null): File? {
    return MediaCompress.compressImageSync(this, path, callback)
}

/**
 * Unlike the generic MediaCompress version, this accepts only collections of path strings.
 */
fun Context.compressImages(list: Collection<String>, callback: MediaCompress.CompressCallback) {
    MediaCompress.compressImages(this, list, callback)
}

/**
 * The list comes from a blocking call, so this must also run off the main thread.
 */
@JvmOverloads
fun Context.compressImagesSync(list: Collection<String>,callback: MediaCompress.CompressCallback? = null): List<File> {
    return MediaCompress.compressImagesSync(this, list,callback)
}

fun Context.compressImage(file: File, callback: MediaCompress.CompressCallback) {
    MediaCompress.compressImage(this, file, callback)
}


@JvmOverloads
fun Context.compressImageSync(file: File, callback: MediaCompress.CompressCallback? = null): File? {
    return MediaCompress.compressImageSync(this, file, callback)
}

fun Context.compressImage(uri: Uri, callback: MediaCompress.CompressCallback) {
    MediaCompress.compressImage(this, uri, callback)
}

@JvmOverloads
fun Context.compressImageSync(uri: Uri, callback: MediaCompress.CompressCallback? = null): File? {
    return MediaCompress.compressImageSync(this, uri, callback)
}
