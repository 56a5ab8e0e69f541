package com.pelbevik.lflk.model

import java.io.Serializable

/**
 * H5 与地图选点页面之间传递的选点：类型、标题和点。
 */
data class MapResult(@JvmField var points: MutableList<Point>? = null, var type: Int = 0, var title: String? = null) : Serializable
