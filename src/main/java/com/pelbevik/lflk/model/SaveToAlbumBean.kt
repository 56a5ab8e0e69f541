package com.pelbevik.lflk.model

import java.io.Serializable

/**
 * H5 要保存到相册的图片地址。
 */
data class SaveToAlbumBean(var url: String? = null) : Serializable
