/*
 * Shows a full-screen dialog with two wheel pickers, one for parent departments and one for their
 * children. setDepartments fills the wheels. It flattens the input tree into a list of parent
 * names, a map from each parent name to its child entries, and a flat list of departments. It then
 * sets the parent wheel to the names and the child wheel to the first parent's children. The
 * backdrop and the two buttons each pass this dialog to their own click listener object.
 */
package com.pelbevik.lflk.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.lflk.interfaces.OnFilterDepartmentListener
import com.pelbevik.lflk.model.Departments
import com.pelbevik.lflk.view.picket.WheelPicker

class DepartmentFilterDialog(context: Context, val listener: OnFilterDepartmentListener) : BaseAnimDialog(
    context
) {

    /**
     * Data for the parent wheel: only parents whose name is non-empty, in input order.
     */
    val departmentNames: java.util.ArrayList<String> = java.util.ArrayList<String>()

    /**
     * Keys are parent names, or the empty string when the name is null. Each value starts with
     * placeholder, followed by every non-null child's name. Parents with a null children list get
     * no entry.
     */
    val childrenMap: HashMap<String, java.util.ArrayList<String>> = hashMapOf<String, java.util.ArrayList<String>>()

    /**
     * Holds every parent plus each non-null child, in input order; for example, A(x, y) and B give
     * [A, x, y, B].
     */
    val departments = ArrayList<Departments>()

    val placeholder = "--"

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_department_filter, null)
        showView(root, 0, BaseAnimDialog.AnimInType.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        findViewById<LinearLayout>(R.id.llParent)!!.setOnClickListener(DismissClickListener3(this))
        findViewById<TextView>(R.id.tvNotAgree)!!.setOnClickListener(CloseClickListener(this))
        findViewById<TextView>(R.id.tvAgree)!!.setOnClickListener(DepartmentFilterClickListener(this))
    }

    /**
     * Appends to the existing collections without clearing them, so a second call adds to the
     * earlier data. A repeated parent name replaces that key's list in childrenMap but appears
     * twice in departmentNames. Example: A with children x and y, and B with a null children list,
     * give departmentNames [A, B] and childrenMap {A: [--, x, y]}.
     */
    fun setDepartments(departments: java.util.ArrayList<Departments>) {
        for (department in departments) {
            if (!TextUtils.isEmpty(department.name)) {
                departmentNames.add(department.name ?: "")
            }
            this.departments.add(department)
            department.children?.let {
                val list = java.util.ArrayList<String>()
                list.add(placeholder)
                for (child in it) {
                    if (child != null) {
                        list.add(child.name ?: "")
                        this.departments.add(child)
                    }
                }
                childrenMap[department.name ?: ""] = list
            }
        }
        findViewById<WheelPicker>(R.id.wpDepartmentParent)!!.data = departmentNames
        // Needs at least one department with a non-empty name, or departmentNames[0] throws. The
        // map lookup is null when that first parent had a null children list.
        findViewById<WheelPicker>(R.id.wpDepartmentChilds)!!.data = childrenMap[departmentNames[0]]
        findViewById<WheelPicker>(R.id.wpDepartmentParent)!!.visibleItemCount = 3
        findViewById<WheelPicker>(R.id.wpDepartmentChilds)!!.visibleItemCount = 3
        findViewById<WheelPicker>(R.id.wpDepartmentParent)!!.isCurved = false
        findViewById<WheelPicker>(R.id.wpDepartmentChilds)!!.isCurved = false
        findViewById<WheelPicker>(R.id.wpDepartmentParent)!!.itemTextSize = context.resources.getDimensionPixelSize(R.dimen.dp_15)
        findViewById<WheelPicker>(R.id.wpDepartmentChilds)!!.itemTextSize = context.resources.getDimensionPixelSize(R.dimen.dp_15)
        findViewById<WheelPicker>(R.id.wpDepartmentParent)!!.itemTextColor = context.resources.getColor(R.color.black_A8A9A9)
        findViewById<WheelPicker>(R.id.wpDepartmentChilds)!!.itemTextColor = context.resources.getColor(R.color.black_A8A9A9)
        findViewById<WheelPicker>(R.id.wpDepartmentParent)!!.selectedItemTextColor = context.resources.getColor(R.color.black_474747)
        findViewById<WheelPicker>(R.id.wpDepartmentChilds)!!.selectedItemTextColor = context.resources.getColor(R.color.black_474747)
        // Only the parent wheel gets a change listener.
        findViewById<WheelPicker>(R.id.wpDepartmentParent)!!.setOnWheelChangeListener(DepartmentPickerListener(this))
    }
}
