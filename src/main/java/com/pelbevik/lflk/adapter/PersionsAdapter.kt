/*
 * Backs a RecyclerView of people and devices with the caller's own list, so replaceItems also
 * changes that list. Selection lives on each item's isSelect flag: toggle, add and remove only
 * flip flags and redraw. The select-all header state is worked out from those flags each time it
 * is read.
 */
package com.pelbevik.lflk.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.pelbevik.lflk.model.PersonAndDevice
import com.pelbevik.lflk.view.PersionChooseItemView

/**
 * 人员/设备列表：每行一个 PersionChooseItemView，勾选状态记在条目的 isSelect 上
 */
class PersionsAdapter(private val context: Context, val data: ArrayList<PersonAndDevice>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemClickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(persionInfo: PersonAndDevice)
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    val count get() = data.size

    /**
     * 全选表头的状态：无数据不可选，全部勾选为已选，否则未选
     */
    val selectAllState
        get() = when {
            data.isEmpty() -> PersionChooseItemView.CHOOSE_UNCHECKABLE
            // Emptiness is tested first because all is true on an empty list; for example three
            // items all selected give CHOOSE_CHECKED, and two of three give CHOOSE_UNCHECK.
            data.all { it.isSelect } -> PersionChooseItemView.CHOOSE_CHECKED
            else -> PersionChooseItemView.CHOOSE_UNCHECK
        }

    fun getItem(position: Int) = data[position]

    fun getSelectedItems() = data.filter { it.isSelect }

    /**
     * Returns a new list, so the caller can keep it while the selection changes.
     */
    fun getSelectInfo() = ArrayList(getSelectedItems())

    fun replaceItems(list: List<PersonAndDevice>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    fun toggleSelection(item: PersonAndDevice) {
        item.isSelect = !item.isSelect
        notifyDataSetChanged()
    }

    /**
     * Clears isSelect on the given items; they stay in data.
     */
    fun removeItems(list: List<PersonAndDevice>) {
        list.forEach { it.isSelect = false }
        notifyDataSetChanged()
    }

    fun addAvailableItems(list: List<PersonAndDevice>) {
        list.forEach { it.isSelect = true }
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(PersionChooseItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as PersionChooseItemView
        val item = data[position]
        view.setUserInfo(item)
        view.updateSelectState(item.isSelect)
        // The adapter itself changes no flag on click: it calls the listener, then redraws the row
        // at the position it was bound with.
        view.setOnClickListener {
            itemClickListener?.onItemClick(item)
            notifyItemChanged(position)
        }
    }
}
