/*
 * Handles the stream URL lookup started by RedlistCallback. A null or empty URL starts a push for
 * the role and leaves loading to PushResultCallback. Otherwise loading ends here, and
 * LiveDisplayActivity opens with that URL.
 */
package com.pelbevik.lflk.dialog

import com.pelbevik.common.util.LogUtil
import com.pelbevik.lflk.activity.LiveDisplayActivity
import com.pelbevik.lflk.api.HttpApi
import com.pelbevik.lflk.model.HttpResult

class LiveOpenCallback(val owner: RedlistCallback) : HttpResult<String>() {
    override fun onAfterUIThread(t: String?, errCode: Int, errMsg: String?, ex: Exception?) {
        LogUtil.log("${t ?: ""}没有人打开视频")
        if (t.isNullOrEmpty()) {
            HttpApi.instance.startPush(this, owner.roleInfo.id.toString(), PushResultCallback(this))
        } else {
            owner.dialog.isLoading = false
            owner.dialog.hideLoading()
            LiveDisplayActivity.start(owner.context, owner.roleInfo.username.orEmpty(), t.orEmpty(), owner.roleInfo.id)
        }
    }

}
