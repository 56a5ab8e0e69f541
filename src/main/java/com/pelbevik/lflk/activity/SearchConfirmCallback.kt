/*
 * Dialog answers for the search warning: ok repeats the direct search path, opening SearchActivity
 * with 2 and the department id, then finishing the persons page 200 ms later.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.callback.DialogCallback
import com.pelbevik.common.util.HandlerUtil

class SearchConfirmCallback internal constructor(
    internal val owner: SearchClickListener
) : DialogCallback {
    override fun cancel() {
        // 取消只关闭弹窗
    }

    override fun ok() {
        val activity = owner.activity
        SearchActivity.startWithDepart(activity, 2, activity.departId.toInt())
        HandlerUtil.postDelayed(FinishAfterSearchConfirmRunnable(this), 200L)
    }

}
