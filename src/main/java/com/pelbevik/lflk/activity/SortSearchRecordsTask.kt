/*
 * Copies the records, using an empty list for null, and sorts copies of two or more by id in
 * descending order. The copy then replaces the history adapter's items if the adapter exists.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.model.SearchRecord

class SortSearchRecordsTask(
    private val owner: SearchActivity, private val list: List<SearchRecord>?
) : Runnable {
    override fun run() {
        val target: MutableList<SearchRecord> =
            if (list == null) ArrayList() else ArrayList(list)
        if (target.size > 1) target.sortWith(SearchRecordIdComparator())
        owner.historyAdapter?.replaceItems(target)
    }
}
