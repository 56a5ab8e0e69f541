/*
 * Handles the send reply by first hiding the loading view. When errorCode is 0 and the result is
 * true, it shows a success toast and closes the command activity 2000 ms later through
 * DelayedFinishTask. Any other outcome shows the returned error text or a generic retry message.
 */
package com.pelbevik.lflk.activity

import com.livinglifetechway.k4kotlin.orFalse
import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.lflk.model.HttpResult

class SendResultCallback(val owner: SendMessageClickListener) :
    HttpResult<Boolean>() {

    override fun onAfterUIThread(r: Boolean?, errorCode: Int, error: String?, throwable: Exception?) {
        owner.activity.dismissLoading()
        // orFalse turns a null result into false, so a null result counts as failure.
        if (errorCode == 0 && r.orFalse()) {
            ToastUtils.showToast("发送成功！", true)
            HandlerUtil.postDelayed(DelayedFinishTask(this), 2000)
        } else {
            // A null or empty error falls back to the generic retry message.
            ToastUtils.showToast(if (error.isNullOrEmpty()) "发送失败，请重试！" else error, false)
        }
    }
}
