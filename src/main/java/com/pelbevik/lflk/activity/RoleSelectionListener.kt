/*
 * Passes a role picked in the cluster-marker selection dialog to the renderer's activity, which
 * shows that role's details.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.dialog.ClusterMarkerSelectDialog
import com.pelbevik.lflk.model.RoleInfo

class RoleSelectionListener(private val host: RoleClusterRenderer) : ClusterMarkerSelectDialog.OnRoleSelectListener {
    override fun onRoleSelected(role: RoleInfo) {
        host.activity.showRoleDetail(role)
    }

}
