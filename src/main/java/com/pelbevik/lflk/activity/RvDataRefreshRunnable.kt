/*
 * When run, tells the adapter of the command page's rvData list that its data changed; if no
 * adapter is set, nothing happens.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.app.R
import com.pelbevik.lflk.view.recycleview.TurboRecyclerView

/**
 * 实现RecyclerView数据刷新方法
 *
 * @param host onActivityResult回调
 */
class RvDataRefreshRunnable(val host: CommandActivity) : Runnable {
    override fun run() {
        //查找控件
        val rv = host.findViewById<TurboRecyclerView>(R.id.rvData)
        rv.adapter?.notifyDataSetChanged()
    }
}
