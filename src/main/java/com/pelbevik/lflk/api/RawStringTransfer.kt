/*
 * Returns the response string untouched, with no parsing or logging, so null in gives null out.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult

class RawStringTransfer internal constructor(
        internal val result : HttpResult<String>, httpResult: HttpResult<String>
) : HttpTransferResult<String>(httpResult) {
    override fun transfer(s: String?): String? {
        return s
    }
}
