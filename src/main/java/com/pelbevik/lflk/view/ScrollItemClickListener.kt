/*
 * Unless isManualRefresh() is true, the path view first handles the tapped item. The listener is
 * then always given the item view and its OrganizationInfo.
 */
package com.pelbevik.lflk.view

import android.view.View

import com.pelbevik.lflk.model.OrganizationInfo

private class ScrollItemClickListener(
    private val pathView: ClickableScrollPathView,
    private val itemView: View,
    private val info: OrganizationInfo
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!pathView.isManualRefresh()) {
            pathView.onItemTapped(itemView)
        }
        pathView.listener?.onItemClick(itemView, info)
    }
}
