/*
 * Handles taps on search history rows: a tap refills the search box and saves the keyword again,
 * and a delete removes the record; both storage calls run off the main thread through doAsync.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.app.R
import com.pelbevik.lflk.model.SearchRecord
import com.pelbevik.lflk.view.SearchEditView
import org.jetbrains.anko.doAsync

class SearchHistoryClickListener(private val activity: SearchActivity) : SearchHistoryAdapter.OnSearchRecordListener {

    override fun onItemClick(history: SearchRecord) {
        val searchView = activity.findViewById<SearchEditView>(R.id.searchView)
        searchView.setInputText(history.searchKey)
        doAsync {
            activity.saveSearchRecord(history.searchKey)
        }
    }

    override fun onItemDelete(history: SearchRecord) {
        doAsync {
            activity.deleteSearchRecord(history)
        }
    }
}
