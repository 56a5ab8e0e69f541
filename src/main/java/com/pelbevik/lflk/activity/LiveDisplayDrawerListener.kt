/*
 * Keeps the live display's controls in step with its side drawer. Both opening and closing hide
 * the controls and then animate the bottom bar and the close button. Slide and state-change events
 * are ignored.
 */
package com.pelbevik.lflk.activity

import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.pelbevik.app.R

class LiveDisplayDrawerListener constructor(private val activity: LiveDisplayActivity) : DrawerLayout.DrawerListener {
    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerClosed(drawerView: View) {
        activity.hideControls()
        // 渐变
        val bottomLL = activity.findViewById<RelativeLayout>(R.id.rlBottom)
        val btnClose = activity.findViewById<ImageView>(R.id.ivCloseDisplay)
        // The flag is true on close and false on open, so the same two views are animated in
        // opposite directions for the two drawer states.
        activity.animateViews(true, bottomLL, btnClose)
    }

    override fun onDrawerOpened(drawerView: View) {
        activity.hideControls()
        // 渐变
        val bottomLL = activity.findViewById<RelativeLayout>(R.id.rlBottom)
        val btnClose = activity.findViewById<ImageView>(R.id.ivCloseDisplay)
        activity.animateViews(false, bottomLL, btnClose)
    }
}
