/*
 * Converts the response body into an ArrayList of OrganizationInfo for the HttpTransferResult
 * superclass.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.OrganizationInfo
import com.pelbevik.lflk.utils.JsonUtil

// 获取组织架构
class OrganizationListTransfer internal constructor(
        internal val result : HttpResult<ArrayList<OrganizationInfo>>, httpResult: HttpResult<ArrayList<OrganizationInfo>>
) : HttpTransferResult<ArrayList<OrganizationInfo>>(httpResult) {
    /**
     * The whole body goes to readList; unlike TrackPointListTransfer, no data field is pulled out
     * first.
     */
    override fun transfer(s: String?): ArrayList<OrganizationInfo>? {
        return JsonUtil.readList(s, OrganizationInfo::class.java)
    }
}
