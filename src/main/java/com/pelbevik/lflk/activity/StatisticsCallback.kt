/*
 * Puts the online person and device counts into the map page's float title, ignoring the reply
 * code. A null result or count becomes 0, so a null result shows 0 and 0.
 */
package com.pelbevik.lflk.activity

import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.Statistics

/**
 * 统计回调接口
 *
 * @param activity 地图主页面
 */
class StatisticsCallback(val activity: MapActivity) : HttpResult<Statistics>() {
    override fun onAfterUIThread(result: Statistics?, code: Int, message: String?, exception: Exception?) {
        activity.updateFloatTitle(result?.personOnlineCount.orZero(),result?.deviceOnlineCount.orZero())
    }
}
