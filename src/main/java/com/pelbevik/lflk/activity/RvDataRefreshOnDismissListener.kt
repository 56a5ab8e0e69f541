/*
 * When a dialog closes, finds the record list through the owning click listener's activity and
 * asks its adapter, if it has one, to redraw all rows.
 */
package com.pelbevik.lflk.activity

import android.content.DialogInterface
import com.pelbevik.app.R
import com.pelbevik.lflk.view.recycleview.TurboRecyclerView

/**
 * 对话框关闭时刷新列表数据
 */
internal class RvDataRefreshOnDismissListener(private val owner: ShowFilterDialogClickListener) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        val rv = owner.owner.activity.findViewById(R.id.rvData) as TurboRecyclerView
        rv.adapter?.notifyDataSetChanged()
    }
}
