/*
 * Returns the response body unchanged, for requests whose result type is a plain String.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult

class TextTransfer internal constructor(
        internal val result : HttpResult<String>, httpResult: HttpResult<String>
) : HttpTransferResult<String>(httpResult) {
    override fun transfer(s: String?): String? {
        return s
    }
}
