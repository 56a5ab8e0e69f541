/*
 * Starts OrganizationActivity for a result with request code 1 and extra sourcePage 2, so the
 * choice comes back to CommandActivity under code 1.
 */
package com.pelbevik.lflk.activity

import android.content.Intent
import android.view.View

/*
 * Opens the organization page for a result.
 * */
internal class OpenOrganizationClickListener(
    val activity: CommandActivity
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.startActivityForResult(
            Intent(activity, OrganizationActivity::class.java).apply {
                this.putExtra("sourcePage", 2)
            }, 1
        )
    }
}
