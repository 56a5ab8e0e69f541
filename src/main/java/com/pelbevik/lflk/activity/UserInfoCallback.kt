/*
 * Handles the user info response for the activity. On code 0 with a depart id, it stores the id,
 * loads the department info, then loads persons using the activity's page and rows; a missing id
 * does nothing. Any other code shows a toast with the message or a default failure text.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.ResUserInfo
import com.pelbevik.common.util.ToastUtils

/**
 * 获取用户数据回调
 */
class UserInfoCallback(private val activity: PersionsActivity) : HttpResult<ResUserInfo>() {

    override fun onAfterUIThread(info: ResUserInfo?, code: Int, msg: String?, e: Exception?) {
        if (code == 0) {
            info?.data?.departId?.apply {
                val id = this
                // Stored first because `loadPersons` reads `activity.departId` back.
                activity.departId = id.toLong()
                activity.loadDepartInfo(id)
                activity.loadPersons(activity.departId, activity.page, activity.rows)
            }
        } else {
            ToastUtils.showToast(msg ?: "数据获取失败", false)
        }
    }
}
