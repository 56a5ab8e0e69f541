package com.pelbevik.lflk.activity

import android.view.View

/*
 * Selects the start date when clicked.
 * */
class StartDateClickListener(
    internal val view: View,
    internal val activity: TrackMapActivity
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Index 0 selects the start date. EndDateClickListener passes 1.
        activity.selectDate(0)
    }
}
