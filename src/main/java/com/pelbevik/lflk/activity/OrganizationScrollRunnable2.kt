/*
 * Scrolls the command page's hsvOrganization strip fully to the right each time it runs, so it can
 * be handed off as a deferred task.
 */
package com.pelbevik.lflk.activity

import android.view.View
import android.widget.HorizontalScrollView
import com.pelbevik.app.R

/**
 * 组织成员自滚动到最右边实现
 *
 * @param activity 指挥页面
 */
class OrganizationScrollRunnable2(val activity: CommandActivity) : Runnable {
    override fun run() {
        activity.findViewById<HorizontalScrollView>(R.id.hsvOrganization).fullScroll(View.FOCUS_RIGHT)
    }

}
