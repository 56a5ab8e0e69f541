/*
 * Parses a response string into a PostResult using JsonUtil.readClass.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.PostResult
import com.pelbevik.lflk.utils.JsonUtil

class PostResultTransfer internal constructor(
        internal val result : HttpResult<PostResult>, httpResult: HttpResult<PostResult>
) : HttpTransferResult<PostResult>(httpResult) {
    /**
     * Unlike PushResultTransfer, null is not checked first; it is passed on to readClass.
     */
    override fun transfer(s: String?): PostResult? {
        return JsonUtil.readClass(s, PostResult::class.java)
    }
}
