/*
 * Tapping this opens CommandActivity from the map page, passing 1 to its start method.
 */
package com.pelbevik.lflk.activity

import android.view.View

/**
 * 点击进入指挥点击事件
 *
 * @param activity 地图页面
 */
class MapCommandClickListener(val activity: MapActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        CommandActivity.start(activity, 1)
    }
}
