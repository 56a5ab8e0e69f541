/*
 * Starts the chain that opens a role's video and holds the role, dialog and context that the later
 * callbacks read. A null response shows one message for errCode 0 and a generic failure otherwise.
 * Null data moves on to the stream URL lookup, while present data refuses access. Loading is
 * cleared on each branch except the one that continues.
 */
package com.pelbevik.lflk.dialog

import android.content.Context
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.lflk.api.HttpApi
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.RedlistResult
import com.pelbevik.lflk.model.RoleInfo

class RedlistCallback(val roleInfo: RoleInfo, val dialog: UserInfoDialog, val context: Context) : HttpResult<RedlistResult>() {
    override fun onAfterUIThread(t: RedlistResult?, errCode: Int, errMsg: String?, ex: Exception?) {
        if (t == null) {
            when (errCode) {
                0 -> ToastUtils.showToast("您无权调取该设备的视频", false)
                else -> ToastUtils.showToast("数据请求失败", false)
            }
            dialog.isLoading = false
            dialog.hideLoading()
        } else {
            if (t.data == null) {
                //没有设置红名单，直接打开首次打开的视频
                //查询是否有人正在打开，有人打开则加入打开视频的用户中，否则推送一个视频
                HttpApi.instance.getLiveStreamUrl(this, roleInfo.username.orEmpty(), LiveOpenCallback(this))
            } else {
                dialog.isLoading = false
                dialog.hideLoading()
                ToastUtils.showToast("权限不足", false)
            }
        }
    }

}
