/*
 * Reacts to search box input: an empty key restores the history list, a submitted key refreshes at
 * once and saves the keyword, and a live key refreshes after a 500 ms pause.
 */
package com.pelbevik.lflk.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.app.R
import com.pelbevik.lflk.view.SearchEditView
import org.jetbrains.anko.doAsync

class SearchTextChangeListener(val activity: SearchActivity) : SearchEditView.SearchCallback {

    override fun onSearch(key: String?, tempSearch: Boolean) {
        activity.keyword = key
        if (TextUtils.isEmpty(key)) {
            activity.findViewById<ListView>(R.id.lvSearchResult).visibility = View.GONE
            activity.findViewById<ListView>(R.id.lvSearchHistory).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
        } else {
            activity.findViewById<ListView>(R.id.lvSearchHistory).visibility = View.GONE
            // Removing the pending refresh first means fast typing triggers only one search, 500
            // ms after the last change.
            HandlerUtil.removeCallbacks(activity.refreshRunnable)
            if (!tempSearch) {
                // The refresh is posted inside a wrapper, so a later removeCallbacks on
                // refreshRunnable cannot cancel this immediate refresh.
                HandlerUtil.post(SearchRefreshRunnable(this))
                activity.doAsync {
                    activity.saveSearchRecord(key)
                }
            } else {
                //实时搜索
                HandlerUtil.postDelayed(activity.refreshRunnable, 500L)
            }
        }
    }
}
