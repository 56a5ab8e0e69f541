/*
 * On confirm, reports the wheel's current entry as a 1-based page (index 0 becomes page 1),
 * together with the total number of pages, then dismisses.
 */
package com.pelbevik.lflk.dialog

import android.view.View
import com.pelbevik.app.R
import com.pelbevik.lflk.view.picket.WheelPicker

/**
 * 实现描述：页码选择弹窗确定事件
 */
internal class PagePickerSureListener(private val dialog: PageSelectDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.listener?.onPageNumberClick(dialog.findViewById<WheelPicker>(R.id.wpView).currentItemPosition + 1, dialog.findViewById<WheelPicker>(R.id.wpView).data.size)
        dialog.dismiss()
    }

}
