/*
 * Hold-to-record dialog with a 60-second limit. Pressing checks the audio permission, then starts
 * MediaRecordUtil and a one-second Timer whose ticks lower RecordTouchListener.countdown.
 * Releasing stops the recorder, then either passes the file to RecordCallback and dismisses, or
 * posts RecordTooShortRunnable. The recording flag and countdown are shared by the touch listener
 * and TimerTickRunnable, and they decide which of the two finishes a take.
 */
package com.pelbevik.lflk.dialog

import com.pelbevik.common.dialog.BaseDialog

import android.annotation.TargetApi
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.permission.rom.PermissionHelper
import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.common.util.PathUtils
import com.pelbevik.common.util.audio.MediaRecordUtil
import com.pelbevik.app.R

import java.io.File
import java.util.Timer

class RecordDialog(context: Context, var callback: RecordCallback? = null): BaseDialog(context) {

    /**
     * Guards against handling one release twice: it is set while a release is processed and
     * cleared on each press and after a too-short take.
     */
    internal var recording: Boolean = false
    internal val mediaRecordUtil = MediaRecordUtil()
    internal val handler = HandlerUtil.newHandler()

    init {
        setContentView(R.layout.dialog_recording)
        findViewById<ImageView>(R.id.btnStartRecording).setOnTouchListener(RecordTouchListener(this))
        findViewById<TextView>(R.id.tvRecordingTime).text = "60s"
        findViewById<ImageView>(R.id.ivDeleteRecording).setOnClickListener(DismissClickListener(this))
    }

    /**
     * Names the file by the current millisecond, so each take gets a new .amr file.
     */
    fun getFilePath(): String {
        return "${PathUtils.getOtherDir()}${File.separator}${System.currentTimeMillis()}.amr"
    }

    class RecordTouchListener(val dialog: RecordDialog): View.OnTouchListener {

        internal var countdown = 0
        internal var timer: Timer? = null

        @TargetApi(16)
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    //按下
                    dialog.recording = false
                    if (PermissionHelper.checkPermissionWithRationale(dialog.context,
                                    android.Manifest.permission.RECORD_AUDIO, "录音")) {
                        //可以录音
                        dialog.mediaRecordUtil.start(dialog.getFilePath(), 61, 250000, RecordErrorListener())
                        dialog.findViewById<TextView>(R.id.tvRecordingTime).text = "60s"
                        dialog.findViewById<TextView>(R.id.tvRecordingTip).visibility = View.VISIBLE
                        countdown = 60
                        timer = Timer()
                        // The first tick comes after one second, then one every second, and each
                        // tick lowers countdown by one.
                        timer?.schedule(CountdownTask(this), 1000, 1000)
                        return true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    //松开或取消
                    if (!dialog.recording && countdown > 0) {
                        //防连点
                        dialog.recording = true
                        //取消倒计时
                        timer?.cancel()
                        dialog.mediaRecordUtil.stopRecorder()
                        dialog.mediaRecordUtil.releaseRecorder()
                        // Each tick takes one from 60, so 57 or less means at least three ticks; a
                        // release after 2.5 s leaves 58 and counts as too short.
                        if (countdown <= 57 && dialog.mediaRecordUtil.getValidPath(dialog.context) != null) {
                            //录制至少3秒且生成了录音文件
                            dialog.callback?.onRecordFinished(dialog.mediaRecordUtil.getPath())
                            dialog.dismiss()
                        } else {
                            //录制时间太短或者没有生成录音文件
                            dialog.recording = false
                            dialog.findViewById<TextView>(R.id.tvRecordingTime).post(RecordTooShortRunnable(this))
                        }
                    }
                }
            }
            return true
        }
    }

    interface RecordCallback {

        fun onRecordFinished(path: String)
    }
}
