/*
 * Parses a response string into a list of AreasCluster objects, logging the raw text first.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.AreasCluster
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.utils.JsonUtil
import com.pelbevik.common.util.LogUtil

class AreasClusterListTransfer internal constructor(
        internal val result : HttpResult<ArrayList<AreasCluster>>, httpResult: HttpResult<ArrayList<AreasCluster>>
) : HttpTransferResult<ArrayList<AreasCluster>>(httpResult) {
    override fun transfer(s: String?): ArrayList<AreasCluster>? {
        // The whole body is logged before parsing, so the text is recorded even if readList then
        // fails.
        LogUtil.log("areasCluster :$s")
        return JsonUtil.readList(s, AreasCluster::class.java)
    }
}
