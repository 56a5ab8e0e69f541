/*
 * Removes the row at its bound position from the adapter, then reports the deleted record to the
 * listener, if there is one.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.lflk.model.SearchRecord

internal class SearchRecordRemoveClickListener(
    val adapter: SearchHistoryAdapter,
    val position: Int,
    val record: SearchRecord
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        adapter.removeItem(position)
        adapter.listener?.onItemDelete(record)
    }

}
