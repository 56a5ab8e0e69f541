/*
 * Handles the organization list reply. Loading is dismissed first. On success the items are passed
 * to isAllCheckable, the adapter contents are replaced and the list scrolls to the top. On failure
 * the server message or a fallback text is shown in a toast.
 */
package com.pelbevik.lflk.activity

import android.widget.ListView
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.OrganizationInfo

class OrganizationListCallback3 constructor(private val activity: OrganizationActivity) :
    HttpResult<ArrayList<OrganizationInfo>>() {

    override fun onAfterUIThread(
        data: ArrayList<OrganizationInfo>?,
        requestId: Int,
        msg: String?,
        e: Exception?
    ) {
        activity.dismissLoading()
        if (requestId == 0) {
            activity.isAllCheckable(data)
            activity.adapter?.replaceItems(data)
            val lvOrganization = activity.findViewById<ListView>(R.id.lvOrganization)
            // Jumps back to the first row, so a replaced list does not open at the old scroll
            // position.
            lvOrganization.setSelection(0)
        } else {
            ToastUtils.showToast(msg ?: "数据异常", false)
        }
    }
}
