/*
 * Forwards clicks to the drawer view's listener as onMemberShowClick, and does nothing when no
 * listener is set.
 */
package com.pelbevik.lflk.view

import android.view.View

internal class MemberShowClickListener(private val mapView: MapDrawerMenuView) : View.OnClickListener {

    override fun onClick(v: View) {
        mapView.listener?.onMemberShowClick(v)
    }
}
