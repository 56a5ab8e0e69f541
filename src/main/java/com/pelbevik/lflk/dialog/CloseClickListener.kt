/*
 * Click handler that closes the department filter dialog without applying any selection.
 */
package com.pelbevik.lflk.dialog

import android.view.View

internal class CloseClickListener(private val dialog: DepartmentFilterDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
