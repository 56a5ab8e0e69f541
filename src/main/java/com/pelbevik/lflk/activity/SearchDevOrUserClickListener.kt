/*
 * Click handler that passes the user captured at bind time, possibly null, to the adapter's
 * selection listener.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.lflk.model.User

/**
 * 用户被选择后调用监听方法
 */
internal class SearchDevOrUserClickListener(private val adapter: SearchDevOrUserAdapter, private val user: User?) : View.OnClickListener {

    override fun onClick(v: View) {

        adapter.listener.onSelect(user)
    }
}
