/*
 * Refreshes the online-people markers on MapActivity from the query result.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.PeopleOnlineList
import com.pelbevik.common.util.LogUtil

/**
 *@file 在线人员回调<br></br>
 */
class PeopleOnlineCallback constructor(private val activity: MapActivity) : HttpResult<PeopleOnlineList>() {

    override fun onAfterUIThread(result: PeopleOnlineList?, code: Int, msg: String?, e: Exception?) {
        LogUtil.debug("MapActivity", "getPeopleOnline: " + result)
        // Old markers are removed before any check, so a null, empty or failed result leaves no
        // people markers. The code and exception are not examined.
        activity.removePeopleMarkers()
        if (result?.data != null && result.data?.size!! > 0) {
            result.data?.let { activity.addPeopleOnlineMarkers(it) }
        }
    }
}
