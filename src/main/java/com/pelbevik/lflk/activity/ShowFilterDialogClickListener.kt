package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.lflk.dialog.FilterDialog

class ShowFilterDialogClickListener(
    internal val view: View,
    internal val owner: CommandActivity.FilterAdapter,
    internal val item: CommandActivity.FilterAdapter.ViewHolder,
    internal val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        FilterDialog(view.context, position, owner.activity.filterOptions).apply {
            // The listener refreshes the list once the dialog closes, so the changed filter
            // options show up.
            this.setOnDismissListener(RvDataRefreshOnDismissListener(this@ShowFilterDialogClickListener))
        }.show()
    }
}
