/*
 * Keeps the adapter's selection set in step with one row's checkbox for its bound item, then
 * reports the change to the adapter's listener when one is set.
 */
package com.pelbevik.lflk.activity

import android.widget.CompoundButton
import com.pelbevik.lflk.model.OrganizationInfo

/**
 * 群组选中后
 */
internal class OrganizationCheckedChangeListener(private val adapter: OrganizationAdapter, private val info: OrganizationInfo) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            adapter.addSelection(info)
        } else {
            adapter.removeSelection(info)
        }
        if (adapter.listener != null) {
            adapter.listener!!.onItemChecked(info, isChecked)
        }
    }
}
