/*
 * Reads a JSON response and reports whether its success field equals the string true.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.utils.JsonUtil
import org.json.JSONObject

/**
 * 取它的success字段的值
 */
class SuccessFlagTransfer internal constructor(
        internal val result : HttpResult<Boolean>, httpResult: HttpResult<Boolean>
) : HttpTransferResult<Boolean>(httpResult) {
    override fun transfer(s: String?): Boolean? {
        if(s!=null){
            // The result is true only if getValue returns exactly the text true; JSONObject throws
            // if s is not valid JSON object text.
            return JsonUtil.getValue(JSONObject(s), "success") == "true"
        }
        // A null body counts as failure rather than producing a null result.
        return false
    }
}
