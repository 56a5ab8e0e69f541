/*
 * Tapping the search control on the map page opens SearchActivity.
 */
package com.pelbevik.lflk.activity

import android.view.View

/**
 * 搜索功能点击监听器
 *
 * @param activity 包含搜索功能的Activity
 */
class MapSearchClickListener(val activity: MapActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        SearchActivity.start(activity)
    }
}
