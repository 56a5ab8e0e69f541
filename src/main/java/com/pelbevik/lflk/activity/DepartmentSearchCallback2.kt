/*
 * Handles the reply to the ancestor-department request on the organization screen. It hides the
 * loading indicator, shows the ancestor chain in the path view, and then picks what to load next.
 * A nonzero requestId only shows a toast with the server message or a fixed fallback text.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.ResSearchAncestorDepartment
import com.pelbevik.lflk.view.ClickableScrollPathView

class DepartmentSearchCallback2 constructor(private val activity: OrganizationActivity) :
    HttpResult<ResSearchAncestorDepartment>() {
    override fun onAfterUIThread(data: ResSearchAncestorDepartment?, requestId: Int, msg: String?, e: Exception?) {
        activity.dismissLoading()
        if (requestId == 0) {
            if (data == null) return
            // The last element is popped off the list before the list reaches the path view, so
            // the path shows only the ancestors above it. An empty or null list leaves department
            // null.
            val department = if (data.data?.size ?: 0 > 0) data.data?.removeAt(data.data!!.lastIndex) else null
            val cspvPathView = activity.findViewById<ClickableScrollPathView>(R.id.cspvPathView)
            cspvPathView.setAllItems(data.data)
            // Only source page tags 0 and 2 go on to load content; any other tag stops after the
            // path is updated.
            if (activity.sourcePageTag != 0 && activity.sourcePageTag != 2) {
                return
            }
            // When a search result is pending, the popped department itself is loaded (0 if there
            // is none) and the flag is cleared. Otherwise the children of the deepest remaining
            // ancestor load, or departId loads when no ancestor is left, so departId must then be
            // non-null.
            if (activity.searchResultPending) {
                activity.loadDepart(department?.id ?: 0)
                activity.searchResultPending = false
            } else {
                if (data.data?.isNotEmpty() == true) {
                    activity.getChildData(data.data!!.last())
                } else {
                    activity.loadDepart(activity.departId!!)
                }
            }
        } else {
            ToastUtils.showToast(msg ?: "数据异常", false)
        }
    }
}
