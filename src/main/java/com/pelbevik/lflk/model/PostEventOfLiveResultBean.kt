package com.pelbevik.lflk.model

import java.io.Serializable

/**
 * 视频打开记录上传的应答：result 为 "0" 且 state 为 "success" 时成功。
 */
data class PostEventOfLiveResultBean(var result: String? = null, var state: String? = null) : Serializable
