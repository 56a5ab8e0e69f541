/*
 * Replaces MapActivity's selected organization ids with the returned list and redraws the markers,
 * or shows a network error toast.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.util.ToastUtils
import com.pelbevik.lflk.model.DepartIdResult
import com.pelbevik.lflk.model.HttpResult

/*
 * [DepartIdResultCallback] is the callback of the map department id request.
 * */
class DepartIdResultCallback internal constructor(
    internal val activity: MapActivity
) : HttpResult<DepartIdResult>() {
    override fun onAfterUIThread(
        result: DepartIdResult?,
        code: Int,
        message: String?,
        exception: Exception?
    ) {
        // Closes the loading indicator first, so it also goes away on failure.
        activity.dismissLoading()
        // success must be exactly true, and an empty data list counts as a failure.
        if (result != null && result.success == true && result.data != null && result.data!!.isNotEmpty()) {
            activity.selectedOrganizationIds.clear()
            activity.selectedOrganizationIds.addAll(result.data ?: emptyList())
            activity.removeMarkersByZoom()
            activity.refreshMarkers()
        } else {
            ToastUtils.showToast("网络连接异常", true)
        }
    }
}
