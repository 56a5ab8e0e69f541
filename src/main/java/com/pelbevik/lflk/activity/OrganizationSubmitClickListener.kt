/*
 * Returns the selection to the caller: it puts the selected organizations and an organization id
 * into the result intent, then finishes with RESULT_OK.
 */
package com.pelbevik.lflk.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.livinglifetechway.k4kotlin.orZero

class OrganizationSubmitClickListener(private val activity: OrganizationActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent()
        if (activity.adapter?.getSelected()?.isNotEmpty() == true) {
            // Only a single selection overwrites returnOrganizationId; with zero or several
            // selected, the activity's existing value is sent.
            if (activity.adapter?.getSelected()?.size == 1) {
                // A null id becomes 0 through orZero.
                activity.returnOrganizationId = activity.adapter?.getSelected()?.elementAt(0)?.id.orZero()
            }
        }
        intent.putExtra("ReturnSelectOrganizations", activity.adapter?.getSelected())
        intent.putExtra("ReturnSelectOrganizationId", activity.returnOrganizationId)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
