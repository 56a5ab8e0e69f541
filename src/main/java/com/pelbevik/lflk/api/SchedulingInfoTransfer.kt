/*
 * Parses a response string into a SchedulingInfo, with the same body as ScheduleInfoTransfer.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.SchedulingInfo
import com.pelbevik.lflk.utils.JsonUtil

class SchedulingInfoTransfer internal constructor(
        internal val result : HttpResult<SchedulingInfo>, httpResult: HttpResult<SchedulingInfo>
) : HttpTransferResult<SchedulingInfo>(httpResult) {
    /**
     * Returns readClass's result directly, with no null check or logging.
     */
    override fun transfer(s: String?): SchedulingInfo? {
        return JsonUtil.readClass(s, SchedulingInfo::class.java)
    }
}
