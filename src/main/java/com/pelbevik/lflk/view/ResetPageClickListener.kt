/*
 * Reports the current page and the total to onPageNumberClick without changing currentPage, and is
 * ignored without a listener.
 */
package com.pelbevik.lflk.view

import android.view.View

internal class ResetPageClickListener(private val pageView: PageTurningView) : View.OnClickListener {

    override fun onClick(v: View) {
        val listener = pageView.pageTurningListener
        if (listener != null) {
            listener.onPageNumberClick(pageView.currentPage, pageView.totalPages)
        }
    }
}
