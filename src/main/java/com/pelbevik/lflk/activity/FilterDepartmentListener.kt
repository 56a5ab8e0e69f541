/*
 * Forwards the department id chosen in a filter to MapActivity.getDepartCenterLocation, reaching
 * the activity through the owning callback.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.interfaces.OnFilterDepartmentListener

class FilterDepartmentListener internal constructor(internal val owner: DepartmentResultCallback) : OnFilterDepartmentListener {
    override fun getFilterDepartmentId(filerDepartmentId: Int) {
        owner.activity.getDepartCenterLocation(filerDepartmentId)
    }

}
