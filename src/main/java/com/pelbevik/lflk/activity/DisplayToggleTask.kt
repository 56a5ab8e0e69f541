/*
 * Switches the live display between its two control states, with controlsAutoHide choosing the
 * direction. When it is true, the activity leaves full screen, sets isLastShow to true and calls
 * animateViews with true for the bottom bar and close button. Otherwise it does the opposite in
 * each step.
 */
package com.pelbevik.lflk.activity

import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import com.pelbevik.app.R

class DisplayToggleTask(private val activity: LiveDisplayActivity) : Runnable {
    override fun run() {
        if (activity.controlsAutoHide) {
            activity.isLastShow = true
            activity.exitFullScreen()
            activity.animateViews(
                true,
                activity.findViewById<RelativeLayout>(R.id.rlBottom),
                activity.findViewById<ImageView>(R.id.ivCloseDisplay)
            )
        } else {
            activity.isLastShow = false
            activity.enterFullScreen()
            activity.animateViews(
                false,
                activity.findViewById<RelativeLayout>(R.id.rlBottom),
                activity.findViewById<ImageView>(R.id.ivCloseDisplay)
            )
        }
        // After either switch, an open right-hand drawer is passed to toggleDrawer.
        if (activity.findViewById<DrawerLayout>(R.id.dlMenu).isDrawerOpen(Gravity.RIGHT))
            activity.toggleDrawer()
    }
}
