/*
 * Finishes the video-open chain after a push request and clears the dialog's loading state on
 * every outcome. Success opens LiveDisplayActivity with an empty URL. Otherwise the server's
 * result text is shown as a toast, or a generic failure message when that text is null or empty.
 */
package com.pelbevik.lflk.dialog

import com.livinglifetechway.k4kotlin.orFalse
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.lflk.activity.LiveDisplayActivity
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.PushResult

class PushResultCallback(private val owner: LiveOpenCallback) : HttpResult<PushResult>() {
    override fun onAfterUIThread(t: PushResult?, errCode: Int, errMsg: String?, ex: Exception?) {
        owner.owner.dialog.isLoading = false
        owner.owner.dialog.hideLoading()
        if (t?.isSuccess().orFalse()) {
            LiveDisplayActivity.start(owner.owner.context, owner.owner.roleInfo.username.orEmpty(), "", owner.owner.roleInfo.id)
        } else if (!t?.result.isNullOrEmpty()) {
            ToastUtils.showToast(t?.result, false)
        } else {
            ToastUtils.showToast("数据请求失败", false)
        }
    }

}
