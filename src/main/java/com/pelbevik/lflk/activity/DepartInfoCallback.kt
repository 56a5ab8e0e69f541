/*
 * Handles the user-info response: it stores the department id on the activity, then either loads
 * the ancestor chain of the first selected organization or loads the department itself; a non-zero
 * errCode shows the server message or a fallback toast.
 */
package com.pelbevik.lflk.activity

import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.ResUserInfo

class DepartInfoCallback(private val activity: OrganizationActivity) : HttpResult<ResUserInfo>() {

    override fun onAfterUIThread(obj: ResUserInfo?, errCode: Int, msg: String?, e: Exception?) {
        if (errCode == 0) {
            // A null response or a null department id returns here without loading anything.
            activity.departId = obj?.data?.departId ?: return
            if (activity.departId != null) {
                // Only source tags 0 and 2 with a non-empty selection take the ancestor path;
                // every other case falls through to loadDepart.
                if (activity.sourcePageTag == 0
                        || activity.sourcePageTag == 2) {
                    if (activity.adapter?.getSelected() != null && activity.adapter?.getSelected()?.size.orZero() > 0) {
                        activity.adapter?.getSelected()?.first()?.let { activity.getAncestorDepart(it.id) }
                        return
                    }
                }

                activity.loadDepart(activity.departId.orZero())
            }
        } else {
            ToastUtils.showToast(msg ?: "数据异常", false)
        }
    }

}
