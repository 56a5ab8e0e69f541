/*
 * Full-screen viewer that pages through selected files, opening at position. It shares the mutable
 * datas list with FileSeePagerAdapter, which renders it, and with FileSeeDeleteListener, which
 * shrinks it.
 */
package com.pelbevik.lflk.dialog

import com.pelbevik.common.dialog.BaseDialog

import android.content.Context
import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.pelbevik.app.R
import com.pelbevik.lflk.activity.SelectFilePath
import com.pelbevik.common.util.DrawableTintUtils

/**
 * 实现描述：文件查看弹窗
 */
class FileSeeDialog(context: Context, var position: Int, var datas: ArrayList<SelectFilePath>) : BaseDialog(context) {

    /**
     * The layout must be set first so that the findViewById calls below and in initListeners find
     * their views.
     */
    init {
        setContentView(R.layout.dialog_file_see_list)
        DrawableTintUtils.tintImageView(findViewById(R.id.btnBack), R.color.white)
        initListeners()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(FileSeeCloseListener(this))
        findViewById<ImageView>(R.id.btnDelete).setOnClickListener(FileSeeDeleteListener(this))
        findViewById<ViewPager>(R.id.vpFileList).adapter = FileSeePagerAdapter(this@FileSeeDialog)
        // This is set after the adapter is attached, so the pager has pages to move to.
        findViewById<ViewPager>(R.id.vpFileList).currentItem = position
    }

}
