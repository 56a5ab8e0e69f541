package com.pelbevik.lflk.model

import java.io.Serializable

/**
 * 扫码结果，交给 H5。
 */
data class ScanResult(var result: String? = null) : Serializable
