package com.pelbevik.lflk.activity

import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import com.pelbevik.app.R

class DisplayToggleTask(private val activity: LiveDisplayActivity) : Runnable {
    override fun run() {
        // Panel flag set shows the panel and cancels any pending hide. Otherwise it hides the
        // panel and schedules the next hide.
        if (activity.isPanelEnabled) {
            activity.isPanelVisible = true
            activity.removeHideCallback()
            activity.animatePanel(
                true,
                activity.findViewById<RelativeLayout>(R.id.rlBottom),
                activity.findViewById<ImageView>(R.id.ivCloseDisplay)
            )
        } else {
            activity.isPanelVisible = false
            activity.scheduleHide()
            activity.animatePanel(
                false,
                activity.findViewById<RelativeLayout>(R.id.rlBottom),
                activity.findViewById<ImageView>(R.id.ivCloseDisplay)
            )
        }
        // An open right drawer is closed whichever branch ran.
        if (activity.findViewById<DrawerLayout>(R.id.dlMenu).isDrawerOpen(Gravity.RIGHT))
            activity.closeDrawer()
    }
}
