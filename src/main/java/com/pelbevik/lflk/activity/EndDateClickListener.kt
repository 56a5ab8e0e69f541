/*
 * Calls TrackMapActivity.selectDate with 1; the start-date listener passes 0.
 */
package com.pelbevik.lflk.activity

import android.view.View

class EndDateClickListener(
    internal val view: View,
    internal val activity: TrackMapActivity
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.selectDate(1)
    }
}
