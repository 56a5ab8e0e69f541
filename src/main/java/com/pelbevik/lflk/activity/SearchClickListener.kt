/*
 * If any persons or devices are checked, asks for confirmation through CommonDialog first.
 * Otherwise opens SearchActivity at once with 2 and departId as an Int, and finishes this page 200
 * ms later.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.lflk.dialog.CommonDialog

internal class SearchClickListener(
    val activity: PersionsActivity
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (activity.mPersionsAdapter.getSelectedItems().isEmpty().not()) {
            CommonDialog(
                activity, "进行搜索将不记录当前已勾选的人和设备", "取消", "确定",
                SearchConfirmCallback(this))
                .show()
        } else {
            SearchActivity.startWithDepart(activity, 2, activity.departId.toInt())
            HandlerUtil.postDelayed(FinishAfterSearchRunnable(this), 200L)
        }
    }

}
