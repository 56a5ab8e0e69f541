/*
 * Receives the department list request result for MapActivity and, when it has entries, opens a
 * DepartmentFilterDialog filled with them. Empty results and failed requests show a toast instead.
 */
package com.pelbevik.lflk.activity

import com.livinglifetechway.k4kotlin.orFalse
import com.pelbevik.lflk.dialog.DepartmentFilterDialog
import com.pelbevik.lflk.model.DepartmentResult
import com.pelbevik.lflk.model.HttpResult

internal class DepartmentResultCallback(val activity: MapActivity) : HttpResult<DepartmentResult>() {

    /**
     * The loading indicator is dismissed first, whatever the outcome. A code of 0 counts as
     * success.
     */
    override fun onAfterUIThread(result: DepartmentResult?, code: Int, msg: String?, e: Exception?) {
        activity.dismissLoading()
        if (code == 0) {
            if (result?.data == null || result.data?.isEmpty().orFalse()) {
                activity.showToast("暂无辖区数据", true)
            } else {
                result.data?.let {
                    // FilterDepartmentListener is given this callback, so it can reach the
                    // activity through it.
                    val mDepartmentFilterDialog = DepartmentFilterDialog(this.activity, FilterDepartmentListener(this@DepartmentResultCallback))
                    mDepartmentFilterDialog.setDepartments(it)
                    mDepartmentFilterDialog.show()
                }
            }
        } else {//获取失败
            activity.showToast("数据获取失败", true)
        }
    }
}
