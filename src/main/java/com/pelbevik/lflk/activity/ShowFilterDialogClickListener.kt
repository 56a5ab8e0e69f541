/*
 * Shows a FileSeeDialog for the clicked grid position with the activity's filter options. When the
 * dialog is dismissed, a RvDataRefreshOnDismissListener built from this listener handles it.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.lflk.dialog.FileSeeDialog

class ShowFilterDialogClickListener(
    internal val view: View,
    internal val owner: CommandActivity.CommandGridAdapter,
    internal val item: CommandActivity.CommandGridAdapter.GridViewHolder,
    internal val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        FileSeeDialog(view.context, position, owner.activity.filterOptions).apply {
            this.setOnDismissListener(RvDataRefreshOnDismissListener(this@ShowFilterDialogClickListener))
        }.show()
    }
}
