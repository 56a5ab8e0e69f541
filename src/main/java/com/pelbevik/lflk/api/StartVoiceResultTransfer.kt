/*
 * Parses a response string into a StartVoiceResult, returning null when the body is null so that
 * readClass never gets null.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.StartVoiceResult
import com.pelbevik.lflk.utils.JsonUtil

class StartVoiceResultTransfer internal constructor(
        internal val result : HttpResult<StartVoiceResult>, httpResult: HttpResult<StartVoiceResult>
) : HttpTransferResult<StartVoiceResult>(httpResult) {
    override fun transfer(s: String?): StartVoiceResult? {
        // Any non-null string, blank included, is parsed.
        return if (s != null) JsonUtil.readClass(s, StartVoiceResult::class.java) else null
    }
}
