/*
 * Opens the Matisse media picker from an Activity or a Fragment and reads the chosen items back
 * from the result Intent. Callers pass SelectType values, which startSelect maps to Matisse
 * MimeType values by matching MIME strings before it builds the picker request and launches it
 * with the given request code. When the result arrives, parseResult and parseResultPath read the
 * selected Uris and path strings out of the returned Intent. By default, every type is offered and
 * maxSelectable is 9.
 */
package com.pelbevik.lflk.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.util.EnumSet
import java.util.HashSet

object MediaSelector {

    /**
     * Call this with the Intent returned for a request that startSelect started, because the list
     * is read from the extra stored under the selection key.
     */
    fun parseResult(data: Intent): List<Uri> =
        data.getParcelableArrayListExtra("extra_result_selection")

    fun parseResultPath(data: Intent): List<String> =
        data.getStringArrayListExtra("extra_result_selection_path")

    /**
     * 选择图片
     * @param activity Activity
     * @param requestCode Int
     * @param count Boolean
     * @param maxSelectable 最大可选择数量
     */
    @JvmOverloads
    fun startSelect(
        activity: Activity, requestCode: Number,
        count: Boolean = true, maxSelectable: Int = 9,
        types: Collection<SelectType> = SelectType.ofAll()
    ) {
        // Each SelectType is mapped into a HashSet, so duplicates collapse, and any type without a
        // Matisse match adds a single null entry. A request code of 3.9 becomes 3 through toInt.
        Matisse
            .from(activity)
            .choose(types.mapTo(HashSet<MimeType?>()) { it.toMimeType() })
            .c(count)
            .d(maxSelectable)
            .e(-1)
            .thumbnailScale(0.85f)
            .a(com.zhihu.matisse.a.a.b_2())//加载方式
            .a(requestCode.toInt())
    }

    /**
     * 选择图片
     * @param fragment Fragment
     * @param requestCode Int
     * @param count Boolean
     * @param maxSelectable 最大可选择数量
     */
    @JvmOverloads
    fun startSelect(
        fragment: Fragment, requestCode: Number,
        count: Boolean = true, maxSelectable: Int = 9,
        types: Collection<SelectType> = SelectType.ofAll()
    ) {
        // This is the same request as the Activity version, started from a Fragment, so keep both
        // builder chains in step when changing one.
        Matisse
            .from(fragment)
            .choose(types.mapTo(HashSet<MimeType?>()) { it.toMimeType() })
            .c(count)
            .d(maxSelectable)
            .e(-1)
            .thumbnailScale(0.85f)
            .a(com.zhihu.matisse.a.a.b_2())//加载方式
            .a(requestCode.toInt())
    }

    /**
     * 媒体格式类型
     *
     * @property mimeTypeName String
     * @property extensions Set<String>
     * @constructor
     */
    enum class SelectType(private val mimeTypeName: String, private val extensions: Set<String>) {

        /**
         * Each mimeTypeName must equal the toString of a Matisse MimeType for toMimeType to find
         * it. For example, "image/jpeg" must match exactly.
         */
        JPEG("image/jpeg", setOf("jpg", "jpeg")),
        PNG("image/png", setOf("png")),
        GIF("image/gif", setOf("gif")),
        BMP("image/x-ms-bmp", setOf("bmp")),
        WEBP("image/webp", setOf("webp")),

        MPEG("video/mpeg", setOf("mpeg", "mpg")),
        MP4("video/mp4", setOf("mp4", "m4v")),
        QUICKTIME("video/quicktime", setOf("mov")),
        THREEGPP("video/3gpp", setOf("3gp", "3gpp")),
        THREEGPP2("video/3gpp2", setOf("3g2", "3gpp2")),
        MKV("video/x-matroska", setOf("mkv")),
        WEBM("video/webm", setOf("webm")),
        TS("video/mp2ts", setOf("ts")),
        AVI("video/avi", setOf("avi")),
        ;

        /**
         * 将自定义格式转换为Matisse框架需要的格式,没找到就返回null
         * @return MimeType?
         */
        fun toMimeType(): MimeType? = MimeType.values().find { it.toString() == mimeTypeName }

        /**
         * toMimeType compares Matisse's toString against mimeTypeName, which this method also
         * returns.
         */
        override fun toString() = mimeTypeName

        companion object {
            /**
             * Requiring one fixed argument means the returned set is never empty.
             */
            fun of(type: SelectType, vararg rest: SelectType): Set<SelectType> = EnumSet.of(type, *rest)
            /**
             * This is the default for every startSelect overload and includes all 14 entries.
             */
            fun ofAll(): Set<SelectType> = EnumSet.allOf(SelectType::class.java)
            fun ofImage(): Set<SelectType> = EnumSet.of(
                JPEG, PNG,
                GIF, BMP, WEBP
            )

            /**
             * The nine video types together with the five from ofImage make up exactly ofAll.
             */
            fun ofVideo(): Set<SelectType> = EnumSet.of(
                MPEG, MP4,
                QUICKTIME, THREEGPP, THREEGPP2, MKV,
                WEBM, TS, AVI
            )
        }
    }
}
