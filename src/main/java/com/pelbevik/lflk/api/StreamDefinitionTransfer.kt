/*
 * Turns a response body into a PushResult by JSON parsing, yielding null for a missing body. The
 * base class forwards results to the HttpResult given as the second argument, while the first is
 * only kept as result.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.PushResult
import com.pelbevik.lflk.utils.JsonUtil

class StreamDefinitionTransfer internal constructor(
        internal val result : HttpResult<PushResult>, httpResult: HttpResult<PushResult>
) : HttpTransferResult<PushResult>(httpResult) {
    override fun transfer(s: String?): PushResult? {
        return if (s != null) JsonUtil.readClass(s, PushResult::class.java) else null
    }
}
