/*
 * Fills the detail dialog's text fields from a PeopleOnlineDetail response on the UI thread. A
 * null response or null data changes nothing, so the fields keep their earlier text.
 */
package com.pelbevik.lflk.dialog

import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.common.util.DateUtils
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.PeopleOnlineDetail

class PeopleDetailCallback(private val dialog: BottomMarkerDetailDialog) : HttpResult<PeopleOnlineDetail>() {
    override fun onAfterUIThread(t: PeopleOnlineDetail?, errCode: Int, errMsg: String?, ex: Exception?) {
        t?.data?.let {
            dialog.findViewById<TextView>(R.id.tvName).text = it.name
            dialog.findViewById<TextView>(R.id.tvUserType).text = it.roleName
            dialog.findViewById<TextView>(R.id.tvPhone).text = it.mobile
            dialog.findViewById<TextView>(R.id.tvId).text = "${it.personId}"
            dialog.findViewById<TextView>(R.id.tvGrow).text = "${it.maxGrowthValue}"
            dialog.findViewById<TextView>(R.id.tvMedal).text = "${it.medalCount}"
            // A deviceBind of exactly 1 shows the bound label; any other value shows the unbound
            // one.
            dialog.findViewById<TextView>(R.id.tvDevice).text = if (it.deviceBind == 1) "已绑定" else "未绑定"
            dialog.findViewById<TextView>(R.id.tvStatus).text = it.currentStatus
            dialog.findViewById<TextView>(R.id.tvLocation).text = it.address
            // A null updateTime shows an empty string instead of a formatted date.
            dialog.findViewById<TextView>(R.id.tvLocationTime).text = it.updateTime?.let { DateUtils.formatDateTime(it) } ?: ""
        }
    }

}
