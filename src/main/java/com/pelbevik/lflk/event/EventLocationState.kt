package com.pelbevik.lflk.event

/**
 * 定位服务状态
 */
data class EventLocationState(var resultCode: Int, var type: Int)
