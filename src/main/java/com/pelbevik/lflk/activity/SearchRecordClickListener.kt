/*
 * Passes the clicked search record to the adapter's item listener, and does nothing when none is
 * set.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.lflk.model.SearchRecord

internal class SearchRecordClickListener(
    val adapter: SearchHistoryAdapter,
    val record: SearchRecord
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        adapter.listener?.onItemClick(record)
    }

}
