/*
 * Keeps the select-all checkbox and the adapter in step, selecting or clearing all items only when
 * the adapter's state differs from the box.
 */
package com.pelbevik.lflk.activity

import android.widget.CompoundButton

class OrganizationCheckChangeListener(private val activity: OrganizationActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Comparing first makes a check that already matches the adapter a no-op.
        if (isChecked && activity.adapter?.isAllSelected() != true) {
            activity.adapter?.selectAll(true)
        } else if (!isChecked && activity.adapter?.isAllSelected() == true) {
            activity.adapter?.selectAll(false)
        }
    }

}
