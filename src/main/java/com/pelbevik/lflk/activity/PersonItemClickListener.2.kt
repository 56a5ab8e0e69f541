package com.pelbevik.lflk.activity

import com.pelbevik.lflk.adapter.PersionsAdapter
import com.pelbevik.lflk.model.PersionInfo
import kotlinx.android.synthetic.main.activity_persions.*

internal class PersonItemClickListener internal constructor(private val activity: PersionsActivity) : PersionsAdapter.ItemClickListener {

    // Toggles the row. After a select the header is cleared. After a deselect the header is set
    // only if the selected count still reaches the adapter's count.
    override fun onItemClick(persionInfo: PersionInfo) {
        persionInfo.isSelect = !persionInfo.isSelect
        if (persionInfo.isSelect) {
            activity.pcItemView.updateSelectState(false)
        } else {
            val totalCount = activity.mPersionsAdapter.count
            val currentSelectCount = activity.mPersionsAdapter.data.filter { it.isSelect }.count()
            if (currentSelectCount >= totalCount) activity.pcItemView.updateSelectState(true)
        }
    }
}
