/*
 * When b is called with a parent position, this refills the child wheel from childrenMap using
 * that department's name and then calls a(0, false) on it. The a and c callbacks do nothing.
 */
package com.pelbevik.lflk.dialog

import com.pelbevik.app.R
import com.pelbevik.lflk.view.picket.WheelPicker

internal class DepartmentPickerListener(private val dialog: DepartmentFilterDialog) : WheelPicker.b_2 {

    override fun b(position: Int) {
        dialog.findViewById<WheelPicker>(R.id.wpDepartmentChilds).apply {
            setData(dialog.childrenMap[dialog.departmentNames[position]])
        }
        dialog.findViewById<WheelPicker>(R.id.wpDepartmentChilds).a(0, false)
    }

    override fun a(position: Int) {}

    override fun c(position: Int) {}
}
