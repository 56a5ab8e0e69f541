/*
 * Finishes TrackMapActivity on click, whichever view was pressed.
 */
package com.pelbevik.lflk.activity

import android.view.View

/*
 * Closes the current page.
 * */
internal class FinishTrackMapClickListener(
    val activity: TrackMapActivity
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.finish()
    }
}
