/*
 * Bottom-anchored picker for choosing a page number. init inflates the layout with a bottom
 * slide-in and wires the cancel and confirm buttons. Callers then use showPages to fill the wheel
 * and setPageTurningListener to receive the choice, which PagePickerSureListener reports.
 */
package com.pelbevik.lflk.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.lflk.view.PageTurningView
import com.pelbevik.lflk.view.picket.WheelPicker

/**
 * 实现描述：页码选择弹窗
 */
class PageSelectDialog(context: Context) : BaseAnimDialog(context) {

    init {
        showView(LayoutInflater.from(context).inflate(R.layout.dialog_page_picket, null), Gravity.BOTTOM, BaseAnimDialog.AnimInType.BOTTOM, true)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(PagePickerCancelListener(this))
        findViewById<TextView>(R.id.tvSure).setOnClickListener(PagePickerSureListener(this))
    }

    /**
     * While this is null, confirming only dismisses the dialog.
     */
    internal var listener: PageTurningView.PageTurningListener? = null

    fun showPages(current: Int, total: Int): PageSelectDialog {
        val pages = ArrayList<Int>()
        // For example, total 5 gives wheel entries 1 to 5; a total of 0 or less leaves the wheel
        // empty.
        for (i in 1..total) {
            pages.add(i)
        }
        findViewById<WheelPicker>(R.id.wpView).data = pages
        // The preselection is posted 50 ms later rather than set now, so it runs after the wheel
        // has taken the new data.
        findViewById<WheelPicker>(R.id.wpView).postDelayed(PagePickerSelectTask(this, current), 50)
        return this
    }

    fun setPageTurningListener(mPageTurningListener: PageTurningView.PageTurningListener) {
        listener = mPageTurningListener
    }

}
