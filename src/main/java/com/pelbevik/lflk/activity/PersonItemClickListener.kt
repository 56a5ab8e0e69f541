/*
 * Keeps the select-all header of the persons list in step with row selection. bindViewHolder
 * toggles the row at a position through the adapter, then copies the adapter's select-all state to
 * the header. onItemClick instead flips a person's isSelect flag directly and updates the header
 * itself.
 */
package com.pelbevik.lflk.activity

import android.support.v7.widget.RecyclerView
import com.pelbevik.app.R
import com.pelbevik.lflk.adapter.PersionsAdapter
import com.pelbevik.lflk.model.PersonAndDevice
import com.pelbevik.lflk.view.PersionChooseItemView
import com.pelbevik.lflk.view.recycleview.ItemBinder
import kotlinx.android.synthetic.main.activity_persions.*

class PersonItemClickListener(private val activity: PersionsActivity)
    : ItemBinder(), PersionsAdapter.ItemClickListener {

    // Binding a holder here toggles that row's selection, so each call changes state instead of
    // only drawing the row.
    override fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        activity.mPersionsAdapter.toggleSelection(activity.mPersionsAdapter.getItem(position))
        // This finds the header by id, while onItemClick uses the synthetic pcItemView property.
        activity.findViewById<PersionChooseItemView>(R.id.pcItemView).setChooseState(activity.mPersionsAdapter.selectAllState)
    }

    // Toggles the row. After a deselect the header is cleared. After a select the header is set
    // only if the selected count reaches the adapter's count.
    override fun onItemClick(persionInfo: PersonAndDevice) {
        persionInfo.isSelect = !persionInfo.isSelect
        if (!persionInfo.isSelect) {
            activity.pcItemView.updateSelectState(false)
        } else {
            val totalCount = activity.mPersionsAdapter.count
            // Example: with a count of 5 and four rows selected, selecting the fifth gives 5 >= 5,
            // which sets the header.
            val currentSelectCount = activity.mPersionsAdapter.data.filter { it.isSelect }.count()
            if (currentSelectCount >= totalCount) activity.pcItemView.updateSelectState(true)
        }
    }
}
