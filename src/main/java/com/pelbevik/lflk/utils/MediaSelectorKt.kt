@file:JvmName("MediaSelectorKt")

package com.pelbevik.lflk.utils

import android.app.Activity
import android.support.v4.app.Fragment

/**
 * 选择图片
 * @param requestCode Int
 * @param count Boolean
 * @param maxSelectable 最大可选择数量
 */
@JvmOverloads
fun Activity.startSelectMedia(
    requestCode: Number,
    count: Boolean = true, maxSelectable: Int = 9,
    types: Collection<MediaSelector.SelectType> = MediaSelector.SelectType.ofAll()
) = MediaSelector.startSelect(this, requestCode, count, maxSelectable, types)

/**
 * 选择图片
 * @param requestCode Int
 * @param count Boolean
 * @param maxSelectable 最大可选择数量
 */
@JvmOverloads
fun Fragment.startSelectMedia(
    requestCode: Number,
    count: Boolean = true, maxSelectable: Int = 9,
    types: Collection<MediaSelector.SelectType> = MediaSelector.SelectType.ofAll()
) = MediaSelector.startSelect(this, requestCode, count, maxSelectable, types)
