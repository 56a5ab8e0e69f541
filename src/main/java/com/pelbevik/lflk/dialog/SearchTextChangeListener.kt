/*
 * Search-text callback that switches the action button between cancel and search. An empty keyword
 * clears the tag; a non-empty one stores the keyword in the tag and searches at once.
 */
package com.pelbevik.lflk.dialog

import android.text.TextUtils

import com.pelbevik.lflk.view.SearchEditView

class SearchTextChangeListener(private val dialog: SearchAddressDialog): SearchEditView.SearchCallback {

    override fun onSearch(keyword: String, showEmptyView: Boolean) {
        if (TextUtils.isEmpty(keyword)) {
            dialog.actionButton?.tag = null
            dialog.actionButton?.text = "取消"
        } else {
            dialog.actionButton?.tag = keyword
            dialog.actionButton?.text = "搜索"
            dialog.doSearch(showEmptyView, keyword.toString(), 0)
        }
    }
}
