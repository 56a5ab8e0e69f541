/*
 * Turns a response string into a ResSearchDevOrUser via JsonUtil.readClass.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.ResSearchDevOrUser
import com.pelbevik.lflk.utils.JsonUtil

/**
 * 查询人员或设备
 */
class DevOrUserSearchTransfer internal constructor(
        internal val result : HttpResult<ResSearchDevOrUser>, httpResult: HttpResult<ResSearchDevOrUser>
) : HttpTransferResult<ResSearchDevOrUser>(httpResult) {
    /**
     * Returns readClass's result unchanged; this class adds no logging, validation or null
     * handling of its own.
     */
    override fun transfer(s: String?): ResSearchDevOrUser? {
        return JsonUtil.readClass(s, ResSearchDevOrUser::class.java)
    }
}
