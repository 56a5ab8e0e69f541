/*
 * Maps a raw response string to a ResSearchAncestorDepartment for the HttpTransferResult
 * superclass.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.ResSearchAncestorDepartment
import com.pelbevik.lflk.utils.JsonUtil

/**
 * 查询上级组织架构
 */
class AncestorDepartmentTransfer internal constructor(
        internal val result : HttpResult<ResSearchAncestorDepartment>, httpResult: HttpResult<ResSearchAncestorDepartment>
) : HttpTransferResult<ResSearchAncestorDepartment>(httpResult) {
    /**
     * Hands the string straight to JsonUtil.readClass, so a null or malformed body is dealt with
     * there, not here.
     */
    override fun transfer(s: String?): ResSearchAncestorDepartment? {
        return JsonUtil.readClass(s, ResSearchAncestorDepartment::class.java)
    }
}
