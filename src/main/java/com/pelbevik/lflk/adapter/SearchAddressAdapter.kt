/*
 * Lists location search results as rows of names, inflating item_search_result for each and
 * passing taps to an optional ItemBinder. The results live in the list passed in, which setData
 * empties and refills.
 */
package com.pelbevik.lflk.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.lflk.model.LocationSearchResult
import com.pelbevik.lflk.view.recycleview.BaseViewHolder
import com.pelbevik.lflk.view.recycleview.ItemBinder

/**
 * 地址搜索结果列表：每条显示地点名称，点击交给 ItemBinder
 */
class SearchAddressAdapter(context: Context, private val items: ArrayList<LocationSearchResult>) : RecyclerView.Adapter<BaseViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private var itemBinder: ItemBinder? = null

    fun setItemBinder(binder: ItemBinder) {
        itemBinder = binder
    }

    fun setData(list: List<LocationSearchResult>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(inflater.inflate(R.layout.item_search_result, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.findViewById<TextView>(R.id.tvUserOrDevName).text = items[position].name
        // adapterPosition is read at tap time rather than bind time, so it follows later moves. It
        // is -1 (NO_POSITION) if the row's item has been removed, and with no binder set the tap
        // is ignored.
        holder.itemView.setOnClickListener { itemBinder?.bindViewHolder(holder, holder.adapterPosition) }
    }
}
