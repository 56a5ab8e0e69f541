/*
 * findViewById returns the item's view with that id, typed as the caller asks, e.g.
 * findViewById<TextView>(id).
 */
package com.pelbevik.lflk.view.recycleview

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 通用ViewHolder，按id查找条目内的控件
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <T : View> findViewById(id: Int): T = itemView.findViewById(id)
}
