/*
 * Every recording callback except onError has an empty body, and an error raises a toast asking to
 * retry.
 */
package com.pelbevik.lflk.dialog

import com.pelbevik.common.util.ToastUtils
import com.pelbevik.common.util.audio.MediaRecordUtil

/**
 * 录音监听：只在录音出错时提示
 */
class RecordErrorListener : MediaRecordUtil.RecordListener {

    override fun onStart() {}

    override fun onProgress(seconds: Int) {}

    override fun onMaxDuration() {}

    override fun onMaxFileSize() {}

    override fun onError() {
        ToastUtils.showToast("录音失败，请重试！", false)
    }
}
