/*
 * Drives paging for PersionsActivity. Previous and next turns reload the person list at the page
 * they are handed. A page number click opens a selection dialog, whose PageSelectListener performs
 * the load.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.dialog.PageSelectDialog
import com.pelbevik.lflk.view.PageTurningView

class PageTurnAdapterListener(val activity: PersionsActivity) : PageTurningView.PageTurningListener {

    override fun onPageNumberClick(currentPage: Int, totalPages: Int) {
        // With only one page there is nothing to pick, so no dialog is shown.
        if (totalPages > 1) {
            val pageSelectDialog = PageSelectDialog(activity)
            pageSelectDialog.showPages(currentPage, totalPages)
            pageSelectDialog.setPageTurningListener(PageSelectListener(this))
            pageSelectDialog.show()
        }
    }

    override fun onPreviousClick(currentPage: Int, totalPages: Int) {
        // The currentPage value received is stored as the page and reused for the load, together
        // with the activity's departId and rows.
        activity.page = currentPage
        activity.loadPersons(activity.departId, activity.page, activity.rows)
    }

    override fun onNextClick(currentPage: Int, totalPages: Int) {
        activity.page = currentPage
        activity.loadPersons(activity.departId, activity.page, activity.rows)
    }
}
