/*
 * Checks the JSON body returned for a post. Success, meaning result "0" and state "success",
 * resets the activity's retry count. Any other outcome, including a body that fails to parse,
 * re-posts the same body and params while the count is below 2. The raw string is returned
 * unchanged.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.util.LogUtil
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.PostEventOfLiveResultBean
import com.pelbevik.lflk.utils.JsonUtil
import com.lzy.okgo.model.HttpParams

class PostResultTransfer internal constructor(private val activity: LiveDisplayActivity, private val body: String,
                                              private val params: HttpParams, result: HttpResult<String>) : HttpTransferResult<String>(result) {

    override fun transfer(s: String?): String? {
        val result = JsonUtil.readClass(s, PostEventOfLiveResultBean::class.java)
        LogUtil.debug("devtag: body= $s, result= ${result?.result}, state= ${result?.state}")
        if ("0" == result?.result && "success" == result.state) {
            LogUtil.debug("devtag: 上传成功")
            activity.postRetryCount = 0//上传成功，就把重试次数置为0
        } else {
            if (activity.postRetryCount < 2) {
                LogUtil.debug("devtag: 上传失败了，重试。 重试次数：${activity.postRetryCount}")
                activity.doPost(body, params)
                // The count rises after each re-post: failures at 0 and 1 retry, and a failure at
                // 2 stops. The count is stored as a Byte.
                activity.postRetryCount = (activity.postRetryCount + 1).toByte()
            }

        }
        return s
    }
}
