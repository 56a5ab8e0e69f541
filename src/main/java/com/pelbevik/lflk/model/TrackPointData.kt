package com.pelbevik.lflk.model

import java.io.Serializable

/**
 * 轨迹点
 */
class TrackPointData(
        /** 经度*/
        var longitude: Double=0.0,
        /** 纬度 */
        var latitude: Double=0.0,
        /** 时间*/
        var createTimestamp: Long=0
) : Serializable {
}
