/*
 * A pager bar with previous, next and page-number controls. Each control's click listener is built
 * with this view. The caller pushes state in through updatePageState, which stores currentPage and
 * totalPages and greys out and disables the previous or next control at the ends. It then writes
 * "current/total" into the page-number label. No page bounds are checked here.
 */
package com.pelbevik.lflk.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.pelbevik.app.R
import kotlinx.android.synthetic.main.view_page_turning.view.*

/**
 * Description: 左右翻页
 */


class PageTurningView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    interface PageTurningListener {

        fun onPreviousClick(currentPage: Int, totalPages: Int)

        fun onNextClick(currentPage: Int, totalPages: Int)

        fun onPageNumberClick(currentPage: Int, totalPages: Int)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_page_turning, this, true)
        tvPreviousPage.setOnClickListener(PrevPageClickListener(this))
        tvNextPage.setOnClickListener(NextPageClickListener(this))
        tvPageNumber.setOnClickListener(ResetPageClickListener(this))
    }



    // Internal, so classes in the same module can read it as well as the setter below.
    internal var pageTurningListener: PageTurningListener? = null

    // Pages are 1-based in the comparisons below. Both values start at 0 until updatePageState is
    // called.
    internal var currentPage = 0
    internal var totalPages = 0

    fun setPageTurningListener(mPageTurningListener: PageTurningListener) {
        this.pageTurningListener = mPageTurningListener
    }

    /**
     * 页码条目
     */
    class PageItem

    fun updatePageState(currentPage: Int, totalPages: Int) {
        this.currentPage = currentPage
        this.totalPages = totalPages
        // A single page, (1, 1), disables both directions.
        if (currentPage == totalPages && totalPages == 1) {
            tvPreviousPage.setTextColor(resources.getColor(R.color.gray_C7C7C7))
            tvPreviousPage.isEnabled = false
            tvNextPage.setTextColor(resources.getColor(R.color.gray_C7C7C7))
            tvNextPage.isEnabled = false
        } else {
            // For (1, 3), previous is disabled and next is enabled. For (3, 3), previous is
            // enabled and next is disabled. For (0, 0), previous stays enabled and next is
            // disabled, and the label shows "0/0".
            if (currentPage == 1) {
                tvPreviousPage.setTextColor(resources.getColor(R.color.gray_C7C7C7))
                tvPreviousPage.isEnabled = false
            } else {
                tvPreviousPage.setTextColor(resources.getColor(R.color.blue_3385FF))
                tvPreviousPage.isEnabled = true
            }

            if (currentPage == totalPages) {
                tvNextPage.setTextColor(resources.getColor(R.color.gray_C7C7C7))
                tvNextPage.isEnabled = false
            } else {
                tvNextPage.setTextColor(resources.getColor(R.color.blue_3385FF))
                tvNextPage.isEnabled = true
            }

        }
        // The label is updated in every case, with values shown as given.
        this.tvPageNumber.text = currentPage.toString() + "/" + totalPages
    }
}
