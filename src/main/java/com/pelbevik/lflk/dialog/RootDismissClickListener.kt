/*
 * Dismisses the cluster selection dialog on any tap of the root layout.
 */
package com.pelbevik.lflk.dialog

import android.view.View

class RootDismissClickListener(private val view: View, private val dialog: ClusterMarkerSelectDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
