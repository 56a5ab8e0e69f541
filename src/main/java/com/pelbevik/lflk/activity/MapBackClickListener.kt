/*
 * Click handler that sends taps to the map activity's back-press handling, so the button and the
 * system back key act alike.
 */
package com.pelbevik.lflk.activity

import android.view.View

class MapBackClickListener(private val activity: MapActivity)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
