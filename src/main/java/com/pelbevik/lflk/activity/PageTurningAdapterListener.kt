package com.pelbevik.lflk.activity

import com.pelbevik.lflk.view.PageTurningView

/**
 * 翻页监听：上一页、下一页和点击页码都交给 onPageChecked，position 为从 0 开始的页序号
 */
abstract class PageTurningAdapterListener : PageTurningView.PageTurningListener {

    abstract fun onPageChecked(position: Int, item: PageTurningView.PageItem)

    override fun onPreviousClick(currentPage: Int, totalPages: Int) = onPageChecked(currentPage - 1, PageTurningView.PageItem())

    override fun onNextClick(currentPage: Int, totalPages: Int) = onPageChecked(currentPage - 1, PageTurningView.PageItem())

    override fun onPageNumberClick(currentPage: Int, totalPages: Int) = onPageChecked(currentPage - 1, PageTurningView.PageItem())
}
