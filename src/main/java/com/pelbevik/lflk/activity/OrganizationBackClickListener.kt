/*
 * Closes the organization activity when its back view is clicked.
 */
package com.pelbevik.lflk.activity

import android.view.View

class OrganizationBackClickListener(private val activity: OrganizationActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.finish()
    }

}
