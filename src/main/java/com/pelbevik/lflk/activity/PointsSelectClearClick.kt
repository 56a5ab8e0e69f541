/*
 * A tap that is not a rapid repeat calls undoLast on the activity's distanceMeasure; with none, it
 * does nothing.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.common.util.DeviceInfo

/**
 * 地图画线中清除的点击监听器
 *
 * @param activity 选点用的地图
 */
class PointsSelectClearClick(val activity: PointsSelectMapActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (DeviceInfo.isRapidRepeat()) {
            return
        }
        activity.distanceMeasure?.undoLast()
    }
}
