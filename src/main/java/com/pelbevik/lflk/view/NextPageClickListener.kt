/*
 * Moves the page view forward by one page and then reports the new page and the total to its
 * listener.
 */
package com.pelbevik.lflk.view

import android.view.View

internal class NextPageClickListener(private val pageView: PageTurningView) : View.OnClickListener {

    override fun onClick(v: View) {
        val listener = pageView.pageTurningListener
        // Without a listener the click is ignored, and currentPage stays unchanged.
        if (listener != null) {
            pageView.currentPage = pageView.currentPage + 1
            listener.onNextClick(pageView.currentPage, pageView.totalPages)
        }

    }
}
