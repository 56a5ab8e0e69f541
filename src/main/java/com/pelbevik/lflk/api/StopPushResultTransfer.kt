/*
 * Parses a stop-push response into a PushResult; unlike the other classes here, both constructor
 * HttpResult arguments may be null.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.PushResult
import com.pelbevik.lflk.utils.JsonUtil
import com.pelbevik.common.util.LogUtil

class StopPushResultTransfer internal constructor(
        internal val result : HttpResult<PushResult>?, httpResult: HttpResult<PushResult>?
) : HttpTransferResult<PushResult>(httpResult) {
  override fun transfer(s: String?): PushResult? {
    // The body is logged with a stop_push prefix and no separator, so a null body prints as
    // stop_pushnull.
    LogUtil.log("stop_push"+s)
    return if (s != null) JsonUtil.readClass(s, PushResult::class.java) else null
  }
}
