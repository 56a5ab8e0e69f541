/*
 * Hands the role at the clicked position to the dialog's listener, then dismisses the dialog.
 */
package com.pelbevik.lflk.dialog

import android.view.View

class ClusterSelectListener(private val dialog: ClusterMarkerSelectDialog) : ClusterMarkerAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        dialog.listener.onRoleSelected(dialog.roles[position])
        dialog.dismiss()
    }

}
