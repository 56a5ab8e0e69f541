/*
 * Handles a date picked in a DatePickerDialog for TrackMapActivity by writing it into the
 * activity's startTime or endTime and showing it in the matching text view. Each pick is then
 * checked against the other bound already stored on the activity, and the track is either reloaded
 * or cleared.
 */
package com.pelbevik.lflk.activity

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.common.dialog.MessageDialog
import com.pelbevik.common.util.DateUtils

/**
 *@file DatePickListener<br></br>
 *      日期选择监听
 * @param[isEndDate] 1：选择结束时间，0：选择开始时间
 */
internal class DatePickListener(private val activity: TrackMapActivity, private val isEndDate: Int)
    : DatePickerDialog.OnDateSetListener {

    /**
     * Only an isEndDate of 1 sets the end time. Any other value sets the start time.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based, so month index 0 becomes 1. The parts are not
        // zero-padded.
        val selectTimeStr = "${view.year}-${(view.month + 1)}-${view.dayOfMonth}"
        if (isEndDate == 1) {
            activity.endTime = DateUtils.parseMillis(selectTimeStr, "yyyy-MM-dd")//转换时间戳（毫秒）
            // Adds 86,399,999 ms (24×60×60×1000−1) so the end bound reaches the last millisecond
            // of the chosen day.
            activity.endTime = activity.endTime + 24 * 60 * 60 * 1000 - 1//补齐到当天结束时间
            val tvDateEnd = activity.findViewById<TextView>(R.id.tvDateEnd)
            tvDateEnd.text = selectTimeStr
        } else {
            activity.startTime = DateUtils.parseMillis(selectTimeStr, "yyyy-MM-dd")//转换时间戳（毫秒）
            val tvDateStart = activity.findViewById<TextView>(R.id.tvDateStart)
            tvDateStart.text = selectTimeStr
        }
        activity.mTrackPlaybackView?.resetPlayback()
        // If the range is more than 7 days, the track is cleared and a message dialog is shown
        // instead of a query.
        if (DateUtils.daysBetween(activity.startTime, activity.endTime) > 7) {
            //时间范围不超过7天才查询轨迹
            activity.clearTrack()
            MessageDialog.showSingleButtonMessage(activity, "提示", "时间范围选择不能超过7天！", null)
        } else {
            activity.queryTrack()//即时重新加载轨迹
        }
    }
}
