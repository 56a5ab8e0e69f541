/*
 * Passes a click to the adapter's listener as onItemClick, with the item captured when this
 * listener was built.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.lflk.model.OrganizationInfo

internal class OrganizationItemClickListener2(private val adapter: SearchDepartmentAdapter, private val info: OrganizationInfo) : View.OnClickListener {
    override fun onClick(v: View) {

        adapter.listener.onItemClick(info)
    }
}
