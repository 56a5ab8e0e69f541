/*
 * Applies one page of the person and device query to PersionsActivity. After the loading indicator
 * is closed, a successful reply updates the page turner, the total shown, the adapter items and
 * the select-all state taken from the adapter. A nonzero code, null result or unsuccessful reply
 * shows the server message instead, or a fixed text when that message is empty.
 */
package com.pelbevik.lflk.activity

import com.livinglifetechway.k4kotlin.orFalse
import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.common.buffer.StringUtils
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.PersonAndDeviceResult
import com.pelbevik.lflk.view.PageTurningView
import com.pelbevik.lflk.view.PersionChooseItemView

/*
 * Handles one page of the person and device result.
 * */
class PersonsPageResultCallback internal constructor(
    internal val activity: PersionsActivity,
    internal val pageSize: Int,
    internal val page: Int
) : HttpResult<PersonAndDeviceResult>() {
    override fun onAfterUIThread(
        result: PersonAndDeviceResult?,
        code: Int,
        message: String?,
        exception: Exception?
    ) {
        activity.dismissLoading()
        if (code == 0 && result != null && result.success.orFalse()) {
            // The page count is total divided by pageSize, rounded up: total 45 with pageSize 20
            // gives (45 + 19) / 20 = 3. A null total counts as 0, and any total up to pageSize,
            // including 0, shows one page.
            if (result.total.orZero() > pageSize) {
                val pageCount =
                    (result.total.orZero() + pageSize - 1) / pageSize
                activity.findViewById<PageTurningView>(R.id.ptView).updatePageState(page, pageCount)
            } else {
                activity.findViewById<PageTurningView>(R.id.ptView).updatePageState(page, 1)
            }
            activity.showTotalNumber(result.total.orZero())
            activity.mPersionsAdapter.replaceItems(result.graPhicUsers)
            activity.findViewById<PersionChooseItemView>(R.id.pcItemView)
                .setChooseState(activity.mPersionsAdapter.selectAllState)
        } else
            ToastUtils.showToast(if (StringUtils.isEmpty(message)) "数据获取失败" else message, false)
    }
}
