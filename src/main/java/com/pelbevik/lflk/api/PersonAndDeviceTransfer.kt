/*
 * Parses a response string into a PersonAndDeviceResult and logs the raw body, prefixed with the
 * class name, before parsing.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.PersonAndDeviceResult
import com.pelbevik.lflk.utils.JsonUtil
import com.pelbevik.common.util.LogUtil

class PersonAndDeviceTransfer internal constructor(
        internal val result : HttpResult<PersonAndDeviceResult>, httpResult: HttpResult<PersonAndDeviceResult>
) : HttpTransferResult<PersonAndDeviceResult>(httpResult) {
    override fun transfer(s: String?): PersonAndDeviceResult? {
        // The full body goes to the log on every call, before readClass runs.
        LogUtil.log("PersonAndDeviceResult :"+s)
        return JsonUtil.readClass(s, PersonAndDeviceResult::class.java)
    }
}
