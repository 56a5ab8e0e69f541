package com.pelbevik.lflk.activity

import android.support.v7.widget.RecyclerView
import com.pelbevik.app.R
import com.pelbevik.lflk.view.PersionChooseItemView
import com.pelbevik.lflk.view.recycleview.ItemBinder

class PersonItemClickListener(private val activity: PersionsActivity)
    : ItemBinder() {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        activity.mPersionsAdapter.toggleSelection(activity.mPersionsAdapter.getItem(position))
        // After the toggle, the select-all view is resynced to the adapter's aggregate state.
        activity.findViewById<PersionChooseItemView>(R.id.pcItemView).setChooseState(activity.mPersionsAdapter.selectAllState)
    }
}
