package com.pelbevik.lflk.model

import java.io.Serializable

/**
 * 交给 H5 的当前位置，也是部门中心点（departAttr 为部门类型）。
 */
data class MyLocation(
    @JvmField var success: Boolean = false,
    @JvmField var latitude: Double = 0.0,
    @JvmField var longtitude: Double = 0.0,
    @JvmField var departAttr: String? = null
) : Serializable
