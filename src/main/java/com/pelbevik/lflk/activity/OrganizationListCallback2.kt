/*
 * Handles the organization list response for the activity. On code 0 with a non-empty list, it
 * shows the first entry's name in the organization text view; any other result leaves the view
 * unchanged.
 */
package com.pelbevik.lflk.activity

import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.OrganizationInfo
import java.util.ArrayList

class OrganizationListCallback2(private val activity: PersionsActivity) : HttpResult<ArrayList<OrganizationInfo>>() {

    override fun onAfterUIThread(info: ArrayList<OrganizationInfo>?, code: Int, msg: String?, e: Exception?) {
        if (code == 0) {
            if (info != null && !info.isEmpty()) {
                val org = info!![0]
                activity.findViewById<TextView>(R.id.tvOrganization).text = org.name
            }
        }
    }
}
