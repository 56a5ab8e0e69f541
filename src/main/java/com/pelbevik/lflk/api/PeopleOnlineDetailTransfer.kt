/*
 * Parses a response string into a PeopleOnlineDetail by delegating to JsonUtil.readClass.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.PeopleOnlineDetail
import com.pelbevik.lflk.utils.JsonUtil

class PeopleOnlineDetailTransfer internal constructor(
        internal val result : HttpResult<PeopleOnlineDetail>, httpResult: HttpResult<PeopleOnlineDetail>
) : HttpTransferResult<PeopleOnlineDetail>(httpResult) {
    /**
     * A null or unparseable body is left to readClass; whatever it returns becomes the result.
     */
    override fun transfer(s: String?): PeopleOnlineDetail? {
        return JsonUtil.readClass(s, PeopleOnlineDetail::class.java)
    }
}
