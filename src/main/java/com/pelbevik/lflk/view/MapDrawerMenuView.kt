/*
 * A vertical drawer menu inflated from layout_drawer_menu, with organization, member-show and
 * device-hide buttons. ConsumeTouchListener is set on the whole view. The buttons get their click
 * listeners only when listener is assigned.
 */
package com.pelbevik.lflk.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.pelbevik.app.R
import kotlinx.android.synthetic.main.layout_drawer_menu.view.*

class MapDrawerMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    interface MenuListener {
        /** 选择组织按钮点击  */
        fun onOrganizationClick(v: View)

        /** 成员显示按钮点击  */
        fun onMemberShowClick(v: View)

        /** 隐藏的设备按钮点  */
        fun onDeviceHideClick(v: View)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_drawer_menu, this, true)
        orientation = VERTICAL
        setOnTouchListener(ConsumeTouchListener)
    }

    var listener: MenuListener? = null
        set(value) {
            // Every assignment, including null, reinstalls all three click listeners, each built
            // with this view. Before the first assignment, these buttons have no click listeners
            // from this class.
            field = value
            ctvOrganization.setOnClickListener(OrganizationClickListener(this))
            ctvMemberShow.setOnClickListener(MemberShowClickListener(this))
            ctvDeviceHide.setOnClickListener(DeviceHideClickListener(this))
        }


}
