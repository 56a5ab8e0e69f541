/*
 * Calls removeLast on the activity's pathOverlay, skipping rapid repeat taps, and refreshes the
 * buttons even when no pathOverlay exists.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.common.util.DeviceInfo

/**
 * 地图画线的撤销点击监听器
 *
 * @param activity 选点用的地图页面
 */
class PointsSelectCancelClick(val activity: PointsSelectMapActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (DeviceInfo.isRapidRepeat()) {
            return
        }
        activity.pathOverlay?.removeLast()
        activity.updateButtons()
    }
}
