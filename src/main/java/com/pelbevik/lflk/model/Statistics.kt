package com.pelbevik.lflk.model

import java.io.Serializable

/**
 * 执法统计对象
 */
data class Statistics(
        var policeOnlineTotal: Int = 0,
        /** 人员上线数量 */
        var personOnlineCount: Int = 0,
        var obligationOnlineTotal: Int = 0,
        var dutyTypeOnlineTotal: Int = 0,
        /** 设备上线数量 */
        var deviceOnlineCount: Int = 0): Serializable
{
}
