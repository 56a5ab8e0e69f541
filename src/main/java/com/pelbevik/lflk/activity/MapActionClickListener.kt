/*
 * Click handler that makes the map activity reload its roles.
 */
package com.pelbevik.lflk.activity

import android.view.View

class MapActionClickListener(private val activity: MapActivity)
    : View.OnClickListener {

    override fun onClick(v: View) {
        activity.loadRoles()
    }
}
