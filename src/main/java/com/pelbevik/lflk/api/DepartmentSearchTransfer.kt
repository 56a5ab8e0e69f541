/*
 * Converts a response string into a ResSearchDepartment by delegating to JsonUtil.readClass.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.ResSearchDepartment
import com.pelbevik.lflk.utils.JsonUtil

/**
 * 查询组织架构
 */
class DepartmentSearchTransfer internal constructor(
        internal val result : HttpResult<ResSearchDepartment>, httpResult: HttpResult<ResSearchDepartment>
) : HttpTransferResult<ResSearchDepartment>(httpResult) {
    /**
     * There is no null check here: a null body goes to readClass as is, and its result is returned
     * directly.
     */
    override fun transfer(s: String?): ResSearchDepartment? {
        return JsonUtil.readClass(s, ResSearchDepartment::class.java)
    }
}
