/*
 * Removes the file on the pager's current page from the dialog's list, then refreshes the pager.
 * The dialog closes once no files remain.
 */
package com.pelbevik.lflk.dialog

import android.support.v4.view.ViewPager
import android.view.View
import com.pelbevik.app.R

/**
 * 实现描述：文件查看页面删除事件
 */
internal class FileSeeDeleteListener(private val dialog: FileSeeDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.datas.removeAt(dialog.findViewById<ViewPager>(R.id.vpFileList).currentItem)
        // The adapter returns POSITION_NONE, so every page is rebuilt and the removed one
        // disappears.
        dialog.findViewById<ViewPager>(R.id.vpFileList).adapter?.notifyDataSetChanged()
        if (dialog.datas.isEmpty()) {
            dialog.dismiss()
        }
    }

}
