/*
 * Shows a device-or-user search response: a non-empty list hides the history and empty views and
 * fills the result adapter, an empty or null list shows the empty view with updated tips, and a
 * non-zero errCode shows a toast.
 */
package com.pelbevik.lflk.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.ResSearchDevOrUser

class SearchUsersCallback(private val activity: SearchActivity) : HttpResult<ResSearchDevOrUser>() {

    override fun onAfterUIThread(users: ResSearchDevOrUser?, errCode: Int, msg: String?, e: Exception?) {
        if (errCode == 0) {
            // When errCode is 0, a null response, a null list and an empty list all take the
            // empty-view branch.
            if (users?.users != null && users.users!!.size > 0) {
                activity.findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                activity.findViewById<ListView>(R.id.lvSearchHistory).visibility = View.GONE
                activity.findViewById<ListView>(R.id.lvSearchResult).visibility = View.VISIBLE
                activity.devUserAdapter.replaceItems(users.users)
            } else {
                activity.findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                activity.updateEmptyTips()
                activity.findViewById<ListView>(R.id.lvSearchResult).visibility = View.GONE
            }
        } else {
            ToastUtils.showToast(msg ?: "数据异常", false)
        }
    }

}
