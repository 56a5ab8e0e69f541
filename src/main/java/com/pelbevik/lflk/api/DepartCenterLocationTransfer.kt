/*
 * Parses a response string into a DepartCenterLocationResult and logs the raw body before parsing.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.DepartCenterLocationResult
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.utils.JsonUtil
import com.pelbevik.common.util.LogUtil

class DepartCenterLocationTransfer internal constructor(
        internal val result : HttpResult<DepartCenterLocationResult>, httpResult: HttpResult<DepartCenterLocationResult>
) : HttpTransferResult<DepartCenterLocationResult>(httpResult) {
    override fun transfer(s: String?): DepartCenterLocationResult? {
        // The raw body is logged before readClass runs, with the same getDepartChildrenIdList
        // prefix that DepartIdTransfer prints.
        LogUtil.log("getDepartChildrenIdList :"+s)
        return JsonUtil.readClass(s, DepartCenterLocationResult::class.java)
    }
}
