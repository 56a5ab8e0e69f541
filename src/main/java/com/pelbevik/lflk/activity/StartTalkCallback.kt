/*
 * Handles the start-voice response on the UI thread. The talking tip is hidden in every case.
 * Failure shows a retry toast and re-enables the talking control. Success stores the group id on
 * the activity, enables the TalkManager instance and switches the talk view on.
 */
package com.pelbevik.lflk.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.audio.talk.TalkManager
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.StartVoiceResult

class StartTalkCallback(private val activity: LiveDisplayActivity) : HttpResult<StartVoiceResult>() {
    override fun onAfterUIThread(result: StartVoiceResult?, code: Int, message: String?, ex: Exception?) {
        activity.findViewById<TextView>(R.id.tvTalkingTip).visibility = View.GONE
        // A null or unsuccessful result re-enables the talk control for a retry.
        if (result == null || !result.isSuccess()) {
            ToastUtils.showToast("连线失败，请重试", false)
            activity.findViewById<RelativeLayout>(R.id.rlLiveTalking).isEnabled = true

        } else {
            activity.groupId = result.groupId
            val instance = TalkManager.getInstance()
            instance.setEnabled(true)
            activity.handleTalkView(true)
        }
    }
}
