/*
 * Parses a response string into an ArrayList of OrganizationInfo using JsonUtil.readList.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.OrganizationInfo
import com.pelbevik.lflk.utils.JsonUtil

class OrganizationChildListTransfer internal constructor(
        internal val result : HttpResult<ArrayList<OrganizationInfo>>, httpResult: HttpResult<ArrayList<OrganizationInfo>>
) : HttpTransferResult<ArrayList<OrganizationInfo>>(httpResult) {
    /**
     * The body is identical to OrganizationListTransfer's; the list returned is whatever readList
     * builds, with no filtering here.
     */
    override fun transfer(s: String?): ArrayList<OrganizationInfo>? {
        return JsonUtil.readList(s, OrganizationInfo::class.java)
    }
}
