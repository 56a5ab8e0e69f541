/*
 * Hands the captured person-or-device entry, which may be null, to the adapter's listener when the
 * row is clicked.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.lflk.model.PersonAndDevice

/**
 * 用户被选择后调用监听方法
 */
internal class SearchDepartmentDevOrUserClickListener(private val adapter: SearchDepartmentDevOrUserAdapter, private val device: PersonAndDevice?) : View.OnClickListener {

    override fun onClick(v: View) {

        adapter.listener.onSelect(device)
    }
}
