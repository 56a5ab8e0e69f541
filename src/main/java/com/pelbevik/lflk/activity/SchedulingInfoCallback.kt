/*
 * Applies scheduling info to the map page. Every reply dismisses the loading indicator, but only
 * code 0 stores the result, marks online roles as loaded, redraws the markers and calls
 * firstCenter.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.SchedulingInfo

/**
 * 调度信息响应回调接口
 *
 * @param activity 地图主页面
 */
class SchedulingInfoCallback(val activity: MapActivity) : HttpResult<SchedulingInfo>() {
    override fun onAfterUIThread(result: SchedulingInfo?, code: Int, message: String?, exception: Exception?) {
        activity.dismissLoading()
        if(code == 0){
            // A null result is stored as is, and firstCenter then receives null.
            activity.schedulingInfo = result
            activity.isOnlineRolesHaveLoaded = true
            activity.refreshMarkers()
            //根据在线列表首次居中
            activity.firstCenter(result?.onlines)
        }
    }
}
