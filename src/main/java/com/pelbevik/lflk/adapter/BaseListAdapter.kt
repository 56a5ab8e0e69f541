/*
 * Base for ListView adapters that keeps its own copy of the items and redraws the list after every
 * change to it.
 */
package com.pelbevik.lflk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.widget.BaseAdapter

/**
 * ListView 的 Adapter 基类：持有数据列表和 inflater，子类只实现 getView
 */
abstract class BaseListAdapter<T>(context: Context) : BaseAdapter() {

    protected val inflater: LayoutInflater = LayoutInflater.from(context)

    protected val items = ArrayList<T>()

    override fun getCount() = items.size

    override fun getItem(position: Int): T = items[position]

    /**
     * Ids are positions, so they change when items are inserted or removed.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * 替换全部数据，null 清空列表
     */
    fun replaceItems(list: List<T>?) {
        items.clear()
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    open fun addItemAt(item: T, position: Int) {
        items.add(position, item)
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyDataSetChanged()
    }
}
