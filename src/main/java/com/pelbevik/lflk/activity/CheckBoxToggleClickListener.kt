/*
 * Row click handler that flips the held row's checkbox on each click, leaving a disabled checkbox
 * untouched.
 */
package com.pelbevik.lflk.activity

import android.view.View
import android.widget.CheckBox

/**
 * 点击时切换可用CheckBox的选择状态
 */
internal class CheckBoxToggleClickListener(private val holderRef: OrganizationAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val checkBox: CheckBox = holderRef.checkBox
        if (checkBox.isEnabled) {
            checkBox.isChecked = !checkBox.isChecked
        }
    }
}
