/*
 * Click handler that opens the map activity's dlMenu drawer with Gravity.LEFT.
 */
package com.pelbevik.lflk.activity

import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import com.pelbevik.app.R

class OpenDrawerClickListener(private val activity: MapActivity)
    : View.OnClickListener {

    override fun onClick(v: View) {
        activity.findViewById<DrawerLayout>(R.id.dlMenu).openDrawer(Gravity.LEFT)
    }
}
