/*
 * Closes the file viewer dialog when its back button is clicked.
 */
package com.pelbevik.lflk.dialog

import android.view.View

/**
 * 实现描述：文件查看页面返回点击事件
 */
internal class FileSeeCloseListener(private val dialog: FileSeeDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
