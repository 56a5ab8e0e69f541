/*
 * On a successful, non-empty reply, drops the department itself from its ancestor list and hands
 * the rest, with the caller's selected set, to CommandActivity.handleRepeatOrganizations.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.OrganizationInfo
import com.pelbevik.lflk.model.ResSearchAncestorDepartment

/*
 * Handles the ancestor departments of a department.
 * */
class AncestorDepartmentResultCallback internal constructor(
    internal val activity: CommandActivity,
    internal val departmentId: Int,
    internal val selectedSet: HashSet<OrganizationInfo>
) : HttpResult<ResSearchAncestorDepartment>() {
    override fun onAfterUIThread(
        result: ResSearchAncestorDepartment?,
        code: Int,
        message: String?,
        exception: Exception?
    ) {
        if (code == 0 && result != null && result.data != null && result.data!!.size > 0) {
            val list = ArrayList<OrganizationInfo>()
            for (item in result.data!!) {
                // Example: ids 1, 5 and 9 with departmentId 9 leave 1 and 5. A nonzero code or
                // empty data skips the whole handler.
                if (departmentId != item.id)
                    list.add(item)
            }
            activity.handleRepeatOrganizations(
                selectedSet,
                list
            )
        }
    }
}
