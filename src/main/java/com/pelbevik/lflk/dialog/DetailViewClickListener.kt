/*
 * Dismisses the given BottomMarkerDetailDialog on each click of its view.
 */
package com.pelbevik.lflk.dialog

import android.view.View

class DetailViewClickListener(private val view: View, private val dialog: BottomMarkerDetailDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
