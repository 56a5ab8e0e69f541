/*
 * Closes the page picker dialog without reporting a selection.
 */
package com.pelbevik.lflk.dialog

import android.view.View

/**
 * 实现描述：页码选择弹窗取消事件
 */
internal class PagePickerCancelListener(private val dialog: PageSelectDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
