/*
 * Forwards a view click, with a fixed position, to the adapter's item listener.
 */
package com.pelbevik.lflk.dialog

import android.view.View

class AdapterItemClickListener(private val adapter: ClusterMarkerAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.itemClickListener?.onItemClick(view, position)
    }

}
