/*
 * Puts the first online role from a SchedulingInfo response into UserInfoDialog. Loading is hidden
 * first in every case. A non-empty onlines list sets roleInfo, calls populateInfo and shows the
 * action row. A null response or a null or empty list shows a failure toast and dismisses the
 * dialog.
 */
package com.pelbevik.lflk.dialog

import android.view.View
import android.widget.LinearLayout
import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.app.R
import com.pelbevik.common.util.LogUtil
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.SchedulingInfo

class SchedulingCallback(private val dialog: UserInfoDialog) : HttpResult<SchedulingInfo>() {
    override fun onAfterUIThread(t: SchedulingInfo?, errCode: Int, errMsg: String?, ex: Exception?) {
        LogUtil.log("onAfterUIThread", t.toString())
        val roles = t?.onlines
        dialog.hideLoading()
        if ((roles?.size).orZero() > 0) {
            dialog.roleInfo = roles?.get(0)
            dialog.populateInfo()
            dialog.findViewById<LinearLayout>(R.id.llHandle).visibility = View.VISIBLE
        } else {
            ToastUtils.showToast("数据获取失败", false)
            dialog.dismiss()
        }
    }
}
