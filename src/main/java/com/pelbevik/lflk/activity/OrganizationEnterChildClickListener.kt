/*
 * Forwards a click on a row's enter button, with the bound item, to the adapter's listener; with
 * no listener the click does nothing.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.lflk.model.OrganizationInfo

/**
 * 进入下级部门
 */
internal class OrganizationEnterChildClickListener(private val adapter: OrganizationAdapter, private val info: OrganizationInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        if (adapter.listener != null) {
            adapter.listener!!.onEnterChild(info)
        }
    }
}
