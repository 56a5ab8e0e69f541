/*
 * Shows the result of a person-and-device search: a successful response with users switches from
 * the history and empty views to the result list and fills the adapter, an empty list shows the
 * empty view with updated tips, and any failure shows a toast.
 */
package com.pelbevik.lflk.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import com.livinglifetechway.k4kotlin.orFalse
import com.pelbevik.common.buffer.StringUtils
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.PersonAndDeviceResult

class SearchPersonCallback(private val activity: SearchActivity) : HttpResult<PersonAndDeviceResult>() {
    override fun onAfterUIThread(result: PersonAndDeviceResult?, errCode: Int, msg: String?, e: Exception?) {
        activity.dismissLoading()
        // Success needs errCode 0, a non-null result and a success flag that is true; a null flag
        // counts as failure.
        if (errCode == 0 && result != null && result.success.orFalse()) {
            if (result.graPhicUsers?.isNotEmpty().orFalse()) {
                activity.findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                activity.findViewById<ListView>(R.id.lvSearchHistory).visibility = View.GONE
                activity.findViewById<ListView>(R.id.lvSearchResult).visibility = View.VISIBLE
                activity.mPersionsAdapter.replaceItems(result.graPhicUsers)
            } else {
                // On this branch the history list keeps whatever visibility it had.
                activity.findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                activity.updateEmptyTips()
                activity.findViewById<ListView>(R.id.lvSearchResult).visibility = View.GONE
            }
        } else {
            // A null or empty message falls back to a fixed text.
            ToastUtils.showToast(if (StringUtils.isEmpty(msg)) "数据获取失败" else msg.orEmpty(), false)
        }
    }
}
