/*
 * Parses a response string into a RedlistResult, returning null without calling JsonUtil when the
 * body is null.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.RedlistResult
import com.pelbevik.lflk.utils.JsonUtil

class RedlistTransfer internal constructor(
        internal val result : HttpResult<RedlistResult>, httpResult: HttpResult<RedlistResult>
) : HttpTransferResult<RedlistResult>(httpResult) {
    override fun transfer(s: String?): RedlistResult? {
        // Example: a null s yields null, while any other string, even an empty one, is given to
        // readClass.
        return if (s != null) JsonUtil.readClass(s, RedlistResult::class.java) else null
    }
}
