/*
 * Extracts the data field from a JSON response and parses it into a list of TrackPointData.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.TrackPointData
import com.pelbevik.lflk.utils.JsonUtil
import org.json.JSONObject

/**
 * 取它的data字段的值
 */
class TrackPointListTransfer internal constructor(
        internal val result : HttpResult<ArrayList<TrackPointData>>, httpResult: HttpResult<ArrayList<TrackPointData>>
) : HttpTransferResult<ArrayList<TrackPointData>>(httpResult) {
    override fun transfer(s: String?): ArrayList<TrackPointData>? {
        // Only the data field reaches readList; body text that is not a JSON object makes
        // JSONObject throw.
        return JsonUtil.readList(JsonUtil.getValue(JSONObject(s), "data"), TrackPointData::class.java)
    }
}
