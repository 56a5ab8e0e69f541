/*
 * Parses a response string into a Statistics object using JsonUtil.readClass.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.Statistics
import com.pelbevik.lflk.utils.JsonUtil

class StatisticsTransfer internal constructor(
        internal val result : HttpResult<Statistics>, httpResult: HttpResult<Statistics>
) : HttpTransferResult<Statistics>(httpResult) {
    /**
     * There is no null guard, so the handling of a null body is up to readClass.
     */
    override fun transfer(s: String?): Statistics? {
        return JsonUtil.readClass(s, Statistics::class.java)
    }
}
