/*
 * Parses a response string into a PeopleOnlineList object, not a Kotlin list, via
 * JsonUtil.readClass.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.PeopleOnlineList
import com.pelbevik.lflk.utils.JsonUtil

class PeopleOnlineListTransfer internal constructor(
        internal val result : HttpResult<PeopleOnlineList>, httpResult: HttpResult<PeopleOnlineList>
) : HttpTransferResult<PeopleOnlineList>(httpResult) {
    /**
     * There is no logging or null guard here, unlike PushResultTransfer.
     */
    override fun transfer(s: String?): PeopleOnlineList? {
        return JsonUtil.readClass(s, PeopleOnlineList::class.java)
    }
}
