/*
 * Holds a version-check response and decides whether to update by comparing the offered version
 * with AppConfig.VERSION_NAME segment by segment.
 */
package com.pelbevik.lflk.model

import com.pelbevik.common.AppConfig
import com.pelbevik.lflk.lyx.Consts
import java.io.Serializable

/**
 * 版本检查的结果：新版本号、安装包地址、说明、安装包 MD5，以及是否强制更新。
 */
data class VersionInfo(
    var version: String? = null,
    var url: String? = null,
    var description: String? = null,
    var md5: String? = null,
    var forceUpdate: Boolean = false
) : Serializable {

    /**
     * 按段比较 version 与本机版本号：更高时为普通或强制更新，否则无需更新。
     */
    fun checkVersion(): Int {
        val new = version.orEmpty().split('.')
        val cur = AppConfig.VERSION_NAME.split('.')
        for (i in 0 until maxOf(new.size, cur.size)) {
            // Missing or non-numeric segments count as 0, so "1.2" equals "1.2.0" and gives
            // UPDATE_NO.
            val d = (new.getOrNull(i)?.toIntOrNull() ?: 0) - (cur.getOrNull(i)?.toIntOrNull() ?: 0)
            // The first differing segment decides: "1.10.0" against "1.9.3" returns an update at
            // the second segment, while "1.8.9" against "1.9.0" stops there with UPDATE_NO.
            if (d < 0) break
            if (d > 0) return if (forceUpdate) Consts.UPDATE_FORCE else Consts.UPDATE_NORMAL
        }
        return Consts.UPDATE_NO
    }
}
