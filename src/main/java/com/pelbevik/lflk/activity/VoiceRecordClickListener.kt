/*
 * Opens the record dialog only when no attachment has type 0, which this check treats as the voice
 * attachment; otherwise it shows a toast about the one-voice limit.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.lflk.dialog.RecordDialog

class VoiceRecordClickListener(val activity: CommandActivity)
    : View.OnClickListener {

    override fun onClick(v: View) {
        // An empty attachment list passes, since all returns true for an empty collection.
        if (activity.attachments.all { it.type != 0 }) {
            RecordDialog(activity, FileSelectCallback(this)).show()
        } else {
            ToastUtils.showToast("仅能录制1条语音消息", true)
        }
    }
}
