/*
 * Drops the organization from CommandActivity's selection, redraws the organization views, and
 * then calls updateOrganization with the reduced set and false, in that order.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.lflk.model.OrganizationInfo

/*
 * Removes the organization from the selection when clicked.
 * */
internal class RemoveOrganizationClickListener(
    val activity: CommandActivity,
    val info: OrganizationInfo
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.selectedOrganizations.remove(info)
        activity.updateOrganizationViews()
        activity.updateOrganization(activity.selectedOrganizations, false)
    }

}
