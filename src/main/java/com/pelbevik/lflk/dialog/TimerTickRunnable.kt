/*
 * One countdown tick, run on the dialog's handler. It lowers countdown, shows it, hides the tip
 * after two ticks, and at zero ends the take itself.
 */
package com.pelbevik.lflk.dialog

import android.view.View
import android.widget.TextView

import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R

class TimerTickRunnable(private val countdownTask: CountdownTask): Runnable {

    override fun run() {
        val touchListener = countdownTask.touchListener
        touchListener.countdown--
        if (touchListener.countdown < 0) touchListener.countdown = 0
        val dialog = touchListener.dialog

        dialog.findViewById<TextView>(R.id.tvRecordingTime).text = "${touchListener.countdown}s"
        if (touchListener.countdown == 58) dialog.findViewById<TextView>(R.id.tvRecordingTip).visibility = View.GONE
        if (touchListener.countdown == 0) {
            //时间到自动返回
            touchListener.timer?.cancel()
            dialog.mediaRecordUtil.stopRecorder()
            dialog.mediaRecordUtil.releaseRecorder()

            // With no valid file the dialog stays open; countdown is now 0, so the next release is
            // ignored until a new press.
            if (dialog.mediaRecordUtil.getValidPath(dialog.context) == null) {
                //没有录音文件返回
                ToastUtils.showToast("未获取到文件，请重试！", true)
            } else {
                //有录音文件返回
                dialog.callback?.onRecordFinished(dialog.mediaRecordUtil.getPath())
                dialog.dismiss()
            }
        }
    }
}
