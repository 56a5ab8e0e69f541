/*
 * Passes the response string through unchanged, for callers that want the body as text; a null
 * body stays null.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult

class ContentTextTransfer internal constructor(
        internal val result : HttpResult<String>, httpResult: HttpResult<String>
) : HttpTransferResult<String>(httpResult) {
    override fun transfer(s: String?): String? {
        return s
    }
}
