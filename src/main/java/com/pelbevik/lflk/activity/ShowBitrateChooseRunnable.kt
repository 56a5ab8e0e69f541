/*
 * Fills the drawer container with a fresh bitrate chooser, wires each choice back to the activity
 * through BitrateChooseListener, and then toggles the drawer.
 */
package com.pelbevik.lflk.activity

import android.widget.FrameLayout
import com.pelbevik.app.R
import com.pelbevik.lflk.view.BitrateChooseView

class ShowBitrateChooseRunnable(val activity: LiveDisplayActivity) : Runnable {

    override fun run() {
        val bitrateChooseView = BitrateChooseView(activity)
        // Clearing first leaves only this chooser in the container.
        activity.findViewById<FrameLayout>(R.id.flayout).removeAllViews()
        activity.findViewById<FrameLayout>(R.id.flayout).addView(bitrateChooseView)
        bitrateChooseView.setOnChooseListener(BitrateChooseListener(this))
        activity.toggleDrawer()
    }
}
