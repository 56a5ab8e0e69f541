/*
 * Applies a fetched organization list to the page: it hides the loading indicator, updates
 * select-all availability, replaces the adapter items and scrolls to the top; errors show the
 * server message or a fallback toast.
 */
package com.pelbevik.lflk.activity

import android.widget.ListView
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.OrganizationInfo

class OrganizationListCallback(private val activity: OrganizationActivity) : HttpResult<ArrayList<OrganizationInfo>>() {

    override fun onAfterUIThread(obj: ArrayList<OrganizationInfo>?, errCode: Int, msg: String?, e: Exception?) {
        // Loading is dismissed first, so it closes on both success and failure.
        activity.dismissLoading()
        if (errCode == 0) {
            activity.isAllCheckable(obj)
            activity.adapter?.replaceItems(obj)
            activity.findViewById<ListView>(R.id.lvOrganization).setSelection(0)
        } else {
            ToastUtils.showToast(msg ?: "数据异常", false)
        }
    }

}
