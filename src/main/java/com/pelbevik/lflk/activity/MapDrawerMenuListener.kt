/*
 * Routes the map page's drawer menu taps. The organization and role items open picker pages for a
 * result, the device item opens DeviceDisplayDialog, and each handler then closes the left drawer.
 */
package com.pelbevik.lflk.activity

import android.content.Intent
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import android.widget.CheckedTextView
import com.pelbevik.app.R
import com.pelbevik.lflk.dialog.DeviceDisplayDialog
import com.pelbevik.lflk.view.MapDrawerMenuView

/**
 * 地图抽屉菜单监听器
 *
 * @param activity 显示菜单的Activity
 */
class MapDrawerMenuListener(val activity: MapActivity) : MapDrawerMenuView.MenuListener {
    override fun onOrganizationClick(v: View) {
        //选择组织列表
        val intent = Intent(activity, OrganizationActivity::class.java)
        intent.putExtra("sourcePage", 0)
        intent.putExtra("ExtraSelectOrganizations", activity.selectedOrganizations)
        // Request code 1 here and 0 for roles let the map page tell the two returned results apart
        // in onActivityResult.
        activity.startActivityForResult(intent, 1)
        activity.findViewById<DrawerLayout>(R.id.dlMenu).closeDrawer(Gravity.LEFT)
    }

    override fun onMemberShowClick(v: View) {
        //角色筛选
        val intent = Intent(activity, RoleActivity::class.java)
        intent.putExtra("roles", activity.mCheckedRoles)
        activity.startActivityForResult(intent, 0)
        activity.findViewById<DrawerLayout>(R.id.dlMenu).closeDrawer(Gravity.LEFT)
    }

    override fun onDeviceHideClick(v: View) {
        //设备隐藏
        val deviceHide = activity.findViewById<CheckedTextView>(R.id.ctvDeviceHide)
        // The dialog's box means "show devices", the inverse of this hide mark.
        val newHidden = !deviceHide.isChecked
        // With the hide box checked, newHidden is false when handed to the dialog. The
        // DeviceHideCallback is built around this listener.
        DeviceDisplayDialog(activity, newHidden, DeviceHideCallback(this)).show()
        activity.findViewById<DrawerLayout>(R.id.dlMenu).closeDrawer(Gravity.LEFT)
    }
}
