package com.pelbevik.lflk.model

/**
 * 乘以 10^6 的整数经纬度。
 */
class LatLngE6(@JvmField var latE6: Long = 0, @JvmField var lonE6: Long = 0)
