/*
 * Identity conversion: the response string is handed back unchanged, so a null body yields a null
 * result.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult

class PlainStringTransfer internal constructor(
        internal val result : HttpResult<String>, httpResult: HttpResult<String>
) : HttpTransferResult<String>(httpResult) {
    override fun transfer(s: String?): String? {
        return s
    }
}
