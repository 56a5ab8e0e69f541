/*
 * Confirms the department filter. It reads both wheel positions and resolves the chosen name to a
 * department id, then reports that id through the dialog's listener and dismisses the dialog.
 */
package com.pelbevik.lflk.dialog

import android.view.View
import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.app.R
import com.pelbevik.lflk.view.picket.WheelPicker

internal class DepartmentFilterClickListener(private val dialog: DepartmentFilterDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        // The parent wheel position indexes departmentNames, so the wheel data and that list must
        // stay in the same order.
        val p1 = dialog.departmentNames[dialog.findViewById<WheelPicker>(R.id.wpDepartmentParent).currentItemPosition]
        val childs = dialog.childrenMap[p1]
        var p2: String? = null
        // p2 stays null when childrenMap has no entry for the parent.
        if (childs != null) {
            p2 = childs[dialog.findViewById<WheelPicker>(R.id.wpDepartmentChilds).currentItemPosition]
        }
        // The id stays 0 when no department name matches, and orZero also turns a null id into 0.
        var id = 0
        // Placeholder picked in the child wheel: filter by the parent department itself
        if (dialog.placeholder == p2) {
            for (i in dialog.departments) {
                if (p1 == i.name) {
                    id = i.id.orZero()
                    break
                }
            }
        } else {
            // The first department with an equal name wins, so duplicate names resolve to the
            // earliest entry.
            for (i in dialog.departments) {
                if (p2 == i.name) {
                    id = i.id.orZero()
                    break
                }
            }
        }
        dialog.listener.getFilterDepartmentId(id)
        dialog.dismiss()
    }
}
