/*
 * Shows search history records as rows with the search key and a delete button, and wires each to
 * listener classes built from the adapter and the item. Adding a record at a position first
 * removes an equal record, so a repeated search moves to that position instead of appearing twice.
 */
package com.pelbevik.lflk.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.lflk.model.SearchRecord
import com.pelbevik.lflk.adapter.BaseListAdapter

/**
 * 搜索历史记录
 */
class SearchHistoryAdapter @JvmOverloads constructor(context: Context, val listener: OnSearchRecordListener? = null) : BaseListAdapter<SearchRecord>(context) {

    override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder: ViewHolder
        if (view == null) {
            view = inflater.inflate(R.layout.item_search_history, null, false)
            holder = ViewHolder(view)
            view!!.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        val item = getItem(index)
        holder.nameView.text = item.searchKey
        holder.nameView.setOnClickListener(SearchRecordClickListener(this, item))

        // The row index is captured at bind time along with the item.
        holder.deleteButton.setOnClickListener(SearchRecordRemoveClickListener(this, index, item))

        return view
    }

    /**
     * Removal relies on SearchRecord equality. E.g. with [a, b, c], adding an equal b at 0 first
     * leaves [a, c] before the base insert runs.
     */
    override fun addItemAt(item: SearchRecord, position: Int) {
        items.remove(item)
        super.addItemAt(item, position)
    }

    class ViewHolder(view: View) {
        internal val nameView = view.findViewById(R.id.tvHistoryName) as TextView
        internal val deleteButton = view.findViewById(R.id.ibDelete) as ImageButton
    }

    /**
     * 搜索历史事件
     */
    interface OnSearchRecordListener {
        /**
         * 删除历史记录后的操作
         */
        fun onItemDelete(item: SearchRecord)

        /**
         * 点击历史记录
         */
        fun onItemClick(item: SearchRecord)
    }
}
