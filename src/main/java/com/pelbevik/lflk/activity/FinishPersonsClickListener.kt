/*
 * Closes the persons page when its view is clicked.
 */
package com.pelbevik.lflk.activity

import android.view.View

internal class FinishPersonsClickListener(
    val activity: PersionsActivity
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.finish()
    }

}
