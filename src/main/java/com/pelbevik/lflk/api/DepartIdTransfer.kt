/*
 * Parses a response string into a DepartIdResult, logging the raw body first.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.DepartIdResult
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.utils.JsonUtil
import com.pelbevik.common.util.LogUtil

class DepartIdTransfer internal constructor(
        internal val result : HttpResult<DepartIdResult>, httpResult: HttpResult<DepartIdResult>
) : HttpTransferResult<DepartIdResult>(httpResult) {
    override fun transfer(s: String?): DepartIdResult? {
        // The body is logged before parsing under the getDepartChildrenIdList prefix, which
        // DepartCenterLocationTransfer also prints.
        LogUtil.log("getDepartChildrenIdList :"+s)
        return JsonUtil.readClass(s, DepartIdResult::class.java)
    }
}
