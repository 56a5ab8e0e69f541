/*
 * Parses a response string into a SchedulingInfo via JsonUtil.readClass; SchedulingInfoTransfer
 * does the same.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.SchedulingInfo
import com.pelbevik.lflk.utils.JsonUtil

class ScheduleInfoTransfer internal constructor(
        internal val result : HttpResult<SchedulingInfo>, httpResult: HttpResult<SchedulingInfo>
) : HttpTransferResult<SchedulingInfo>(httpResult) {
    /**
     * A null s is not guarded here and goes straight to readClass.
     */
    override fun transfer(s: String?): SchedulingInfo? {
        return JsonUtil.readClass(s, SchedulingInfo::class.java)
    }
}
