/*
 * Shows the too-short toast and resets the time label to 60s; RecordTouchListener posts it after a
 * release that came before three ticks.
 */
package com.pelbevik.lflk.dialog

import android.widget.TextView

import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R

class RecordTooShortRunnable(private val touchListener: RecordDialog.RecordTouchListener): Runnable {

    override fun run() {
        //录制小于3秒
        ToastUtils.showToast("录制不足三秒钟不能形成录音记录", true)
        touchListener.dialog.findViewById<TextView>(R.id.tvRecordingTime).text = "60s"
    }
}
