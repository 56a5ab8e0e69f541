/*
 * Fills the drawer container with a fresh display-time chooser, wires each choice back to the
 * activity through DisplayTimeChooseListener, and then toggles the drawer.
 */
package com.pelbevik.lflk.activity

import android.widget.FrameLayout
import com.pelbevik.app.R
import com.pelbevik.lflk.view.DisplayTimeChooseView

class ShowDisplayTimeRunnable(val activity: LiveDisplayActivity) : Runnable {

    override fun run() {
        val displayTimeChooseView = DisplayTimeChooseView(activity)
        // Clearing first leaves only this chooser in the container.
        activity.findViewById<FrameLayout>(R.id.flayout).removeAllViews()
        activity.findViewById<FrameLayout>(R.id.flayout).addView(displayTimeChooseView)
        displayTimeChooseView.setOnChooseListener(DisplayTimeChooseListener(this))
        activity.toggleDrawer()
    }

}
