/*
 * Tapping this opens MainActivity from the map page, loading the URL that ApiUrls.getOrderListUrl
 * returns.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.app.ApiUrls

/**
 * 此类用于实现地图跳转至主界面点击事件
 *
 * @param activity 需要实现功能的Activity
 */
class MapToMainClickListener(val activity: MapActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        MainActivity.launch(activity, ApiUrls.getOrderListUrl())
    }
}
