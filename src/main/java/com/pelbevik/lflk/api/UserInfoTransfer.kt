/*
 * Parses a response string into a ResUserInfo and, when that gives an object, saves it as JSON
 * through SpUtils with the current session id.
 */
package com.pelbevik.lflk.api

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.HttpTransferResult
import com.pelbevik.lflk.model.ResUserInfo
import com.pelbevik.lflk.utils.JsonUtil
import com.pelbevik.lflk.utils.SpUtils
import com.pelbevik.common.util.LogUtil

class UserInfoTransfer internal constructor(
        internal val result : HttpResult<ResUserInfo>, httpResult: HttpResult<ResUserInfo>
) : HttpTransferResult<ResUserInfo>(httpResult) {
    override fun transfer(s: String?): ResUserInfo? {
        val resUserInfo =  JsonUtil.readClass(s, ResUserInfo::class.java)
        if(resUserInfo!=null) { // 缓存用户信息
            // The session id is copied onto the object before serializing, so the saved JSON
            // carries it alongside the user fields.
            resUserInfo.sessionId = SpUtils.getSessionId()
            var userToJson: String = JsonUtil.getJsonString(resUserInfo)
            LogUtil.log("currentUser saved")
            SpUtils.saveUserInfo(userToJson)
        }
        return resUserInfo
    }
}
