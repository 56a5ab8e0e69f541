/*
 * Handles the department search response on the UI thread. With a zero code and departments, it
 * hides the empty and history views, shows the result list and fills the activity's department
 * adapter. With a zero code and no departments, it shows the empty view and its tips. Any other
 * code shows a toast.
 */
package com.pelbevik.lflk.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.ResSearchDepartment

class DepartmentSearchCallback(private val activity: SearchActivity) : HttpResult<ResSearchDepartment>() {
    override fun onAfterUIThread(result: ResSearchDepartment?, code: Int, message: String?, ex: Exception?) {
        run {
            if (code == 0) {
                // A null result and a null or empty departs list both count as no results.
                if (result?.departs.isNullOrEmpty()) {
                    activity.findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    activity.updateEmptyTips()
                    activity.findViewById<ListView>(R.id.lvSearchResult).visibility = View.GONE
                } else {
                    activity.findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    activity.findViewById<ListView>(R.id.lvSearchHistory).visibility = View.GONE
                    activity.findViewById<ListView>(R.id.lvSearchResult).visibility = View.VISIBLE
                    activity.departAdapter.replaceItems(result?.departs)
                }
            } else {
                // Falls back to a fixed text when the response carries no message.
                ToastUtils.showToast(message ?: "数据异常", false)
            }
        }
    }
}
