/*
 * Parses a response string into a DepartmentResult, logging the raw body with a DepartmentResult
 * prefix before parsing.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.DepartmentResult
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.utils.JsonUtil
import com.pelbevik.common.util.LogUtil

/**
 * 功能描述：组织架构
 */
class DepartmentTransfer internal constructor(
        internal val result : HttpResult<DepartmentResult>, httpResult: HttpResult<DepartmentResult>
) : HttpTransferResult<DepartmentResult>(httpResult) {
  override fun transfer(s: String?): DepartmentResult? {
    // Logging comes first, so the body is recorded whatever readClass later does with it.
    LogUtil.log("DepartmentResult :"+s)
    return JsonUtil.readClass(s, DepartmentResult::class.java)
  }
}
