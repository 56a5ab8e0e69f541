/*
 * Receives the track point query result for TrackMapActivity. It replaces the activity's
 * trackPoints and draws them, or clears the track when none come back. Failures show the server
 * message.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.TrackPointData
import com.pelbevik.lflk.view.map.MapViewWithButton
import com.pelbevik.common.util.ToastUtils

/**
 *@file TrackLoadCallback<br></br>
 *      轨迹点加载回调
 */
class TrackLoadCallback(private val activity: TrackMapActivity) : HttpResult<ArrayList<TrackPointData>>() {

    override fun onAfterUIThread(result: ArrayList<TrackPointData>?, code: Int, msg: String?, e: Exception?) {
        activity.dismissLoading()
        if (code == 0) {
            if (result != null && !result.isEmpty()) {//有数据
                // Turns off the map view's auto-move-to-my-location before the track is drawn.
                activity.findViewById<MapViewWithButton>(R.id.mvMap).setAutoMoveToMyLocation(false)
                // The old list is emptied and then the reference is replaced by result, which
                // showTrack then reads.
                activity.trackPoints.clear()
                activity.trackPoints = result
                activity.showTrack()
            } else {//无数据
                ToastUtils.showToast("当前没有轨迹信息！", true)
                activity.clearTrack()
            }
        } else {//获取失败
            // Error toasts are suppressed while isFirstResume is true. A null or blank server
            // message falls back to the default text.
            if (!activity.isFirstResume) {
                //弹出服务器返回的错误信息，为空时使用默认信息
                ToastUtils.showToast(if (msg.isNullOrBlank()) "查询轨迹信息失败！" else msg, false)
            }
        }
    }
}
