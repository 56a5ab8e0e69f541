/*
 * A granted result starts talking; a denied or null result re-enables the talk button and shows a
 * toast asking for the app's record permission.
 */
package com.pelbevik.lflk.activity

import android.widget.RelativeLayout
import com.livinglifetechway.k4kotlin.orFalse
import com.pelbevik.common.callback.ResultCallback
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R

internal class RecordPermissionCallback(private val activity: LiveDisplayActivity) : ResultCallback<Boolean> {

    override fun onResult(b: Boolean?) {
        when {
            b.orFalse() -> activity.startTalking()
            else -> {
                val btnSpeak = activity.findViewById<RelativeLayout>(R.id.rlLiveTalking)
                btnSpeak.isEnabled = true
                ToastUtils.showToast("请授予" + activity.resources.getString(R.string.app_name) + "录音权限", false)
            }
        }
    }
}
