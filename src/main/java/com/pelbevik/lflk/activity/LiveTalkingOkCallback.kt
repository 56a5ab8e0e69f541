/*
 * Ends a talk session on the live page once the server confirms it. It hides the talk view,
 * disables TalkManager and stops its encoder, resets talkState to 0 and enables rlLiveTalking
 * again.
 */
package com.pelbevik.lflk.activity

import android.widget.RelativeLayout
import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.common.util.LogUtil
import com.pelbevik.lflk.audio.talk.TalkManager

/**
 * 执行对讲响应结束的回调
 *
 * @param activity 视频直播页面
 */
class LiveTalkingOkCallback(val activity: LiveDisplayActivity) : HttpResult<String>() {
    override fun onAfterUIThread(result: String?, code: Int, message: String?, exception: Exception?) {
        LogUtil.log(result)
        if (code == 0) {
            // A null result, or any text other than ok in any letter case, changes nothing.
            if ("ok" == result?.toLowerCase()) {
                activity.handleTalkView(false)
                TalkManager.getInstance().setEnabled(false)
                activity.talkState = 0
                TalkManager.getInstance().stopEncoder()
                activity.findViewById<RelativeLayout>(R.id.rlLiveTalking).isEnabled = true
            }
        }
    }
}
