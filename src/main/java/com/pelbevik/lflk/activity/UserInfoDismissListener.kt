/*
 * Only dismissal does anything: it marks the role detail as hidden and, when mSearchMarker is set,
 * removes it and redraws the markers. The other four actions are empty.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.interfaces.UserInfoAndHandleListener

/**
 * 显示用户信息对话框消失监听器
 *
 * @param activity 地图主页面
 */
class UserInfoDismissListener(val activity: MapActivity) : UserInfoAndHandleListener {
    override fun showTrack() {

    }

    override fun sendCommand() {

    }

    override fun dismiss() {
        activity.isRoleDetailShow = false
        if (activity.mSearchMarker != null) {
            activity.removeSearchMarker()
            activity.refreshMarkers()
        }
    }

    override fun talkPhone() {

    }

    override fun openStreamer() {
    }
}
