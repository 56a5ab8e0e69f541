/*
 * Subclasses implement bindViewHolder, which receives a holder that may be null and its position.
 */
package com.pelbevik.lflk.view.recycleview

import android.support.v7.widget.RecyclerView

/**
 * 列表条目点击的回调，适配器在条目被点击时调用
 */
abstract class ItemBinder {

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int)
}
