/*
 * Finishes the given RoleActivity, whichever view was clicked.
 */
package com.pelbevik.lflk.activity

import android.view.View

internal class RoleBackClickListener(private val activity: RoleActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
