/*
 * Handles a page chosen in PageSelectDialog by storing it as the activity's page and reloading the
 * person list.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.view.PageTurningView

class PageSelectListener(private val owner: PageTurnAdapterListener) : PageTurningView.PageTurningListener {
    override fun onPageNumberClick(currentPage: Int, totalPages: Int) {
        // The page is stored on the activity before loading, so later previous and next turns
        // start from it.
        owner.activity.page = currentPage
        owner.activity.loadPersons(owner.activity.departId, owner.activity.page, owner.activity.rows)
    }

    /**
     * The previous and next callbacks do nothing here. Only a page number choice triggers a load.
     */
    override fun onPreviousClick(currentPage: Int, totalPages: Int) {
    }

    override fun onNextClick(currentPage: Int, totalPages: Int) {
    }
}
