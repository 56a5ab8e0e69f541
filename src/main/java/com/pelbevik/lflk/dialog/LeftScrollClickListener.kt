/*
 * Scrolls the dialog's list left by the measured width of its first visible child, about one item
 * per click.
 */
package com.pelbevik.lflk.dialog

import android.support.v7.widget.RecyclerView
import android.view.View
import com.pelbevik.app.R

class LeftScrollClickListener(private val view: View, private val dialog: ClusterMarkerSelectDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.findViewById<RecyclerView>(R.id.rvList).smoothScrollBy(-dialog.findViewById<RecyclerView>(R.id.rvList).getChildAt(0).measuredWidth, 0)
    }

}
