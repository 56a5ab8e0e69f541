/*
 * A Runnable for MapActivity that requests any data still missing: the current user while clusters
 * are not ready, then online roles, then the role list. Once scheduling info has online entries
 * and the clusters are loaded and ready, it cancels and clears the activity's refreshTask.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.util.LogUtil

internal class RefreshTimerTask(private val mActivity: MapActivity) : Runnable {

	override fun run() {
		LogUtil.log("-------------startRefreshTimer--------------")
		if (!mActivity.areaClustersReady) {
			mActivity.loadCurrentUser()
		}
		val schedulingInfo = mActivity.schedulingInfo
		// A null onlines list triggers no reload here and also stops the task from cancelling
		// below.
		if (schedulingInfo == null || schedulingInfo.onlines?.isEmpty() == true) {
			mActivity.loadOnlineRoles()
		}
		val areaClusters = mActivity.areaClusters
		if (areaClusters == null || areaClusters.isEmpty()) {
			mActivity.loadRoleList()
		}

		val schedulingInfo2 = mActivity.schedulingInfo
		if (schedulingInfo2 != null && schedulingInfo2.onlines?.isNotEmpty() == true) {
			val areaClusters2 = mActivity.areaClusters
			if (areaClusters2 != null && areaClusters2.size > 0 && mActivity.areaClustersReady) {
				mActivity.refreshTask?.cancel(false)
				mActivity.refreshTask = null
			}
		}
	}

}
