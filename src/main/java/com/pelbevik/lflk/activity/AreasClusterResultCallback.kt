/*
 * Stores the cluster list on MapActivity, redraws the markers only when the list has entries, and
 * then always tries the first centring.
 */
package com.pelbevik.lflk.activity

import com.livinglifetechway.k4kotlin.orFalse
import com.pelbevik.lflk.model.AreasCluster
import com.pelbevik.lflk.model.HttpResult

/*
 * Callback of the areas cluster request.
 * */
class AreasClusterResultCallback internal constructor(internal val activity: MapActivity) : HttpResult<ArrayList<AreasCluster>>() {
    override fun onAfterUIThread(
        result: ArrayList<AreasCluster>?,
        code: Int,
        message: String?,
        exception: Exception?
    ) {
        // A null result is stored too, which replaces any earlier clusters.
        activity.areaClusters = result
        if (activity.areaClusters?.isNotEmpty().orFalse())
            activity.refreshMarkers()
        activity.firstCenter(activity.schedulingInfo?.onlines)
    }
}
