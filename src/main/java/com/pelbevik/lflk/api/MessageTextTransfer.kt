package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult

class MessageTextTransfer internal constructor(
        internal val result : HttpResult, httpResult: HttpResult
) : HttpTransferResult<String>(httpResult) {
    /**
     * Returns the body text unchanged; null stays null.
     */
    override fun transfer(s: String?): String? {
        return s
    }
}
