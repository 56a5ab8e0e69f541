/*
 * Shows a list of OrganizationInfo entries as a horizontally scrolling path, one inflated
 * item_scroll_path row per entry, with an arrow after every entry except the last. The items list
 * is the only state, and every change to it (setAllItems, addItem, onItemTapped) rebuilds all row
 * views through renderItems. Tapping an earlier entry cuts the path back to that entry and then
 * notifies listener. Tapping the last entry notifies listener only when manual refresh is on.
 * After each layout the view scrolls toward its right end.
 */
package com.pelbevik.lflk.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelbevik.common.util.LogUtil
import com.pelbevik.app.R
import com.pelbevik.lflk.model.OrganizationInfo

/**
 * 支持点击item返回到某个状态
 */

class ClickableScrollPathView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {

    init {
        // 关闭过度滚动
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    interface ItemCallback {
        fun onItemClick(itemView: View, item: OrganizationInfo)
    }

    /**
     * The container is lazy, but the init block below reads it, so it is created during
     * construction and becomes the scroll view's only child.
     */
    private val container by lazy {
        LinearLayout(context)
    }

    /**
     * Each mutation of this list must be followed by renderItems, because views are never patched
     * in place.
     */
    private val items = ArrayList<OrganizationInfo>()
    /**
     * Decides whether a tap on the last entry reaches the listener. It starts false.
     */
    private var manualRefresh = false

    var listener: ItemCallback? = null

    init {
        container.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        addView(container)
    }

    /**
     * all change
     */
    fun setAllItems(tmpItems: ArrayList<OrganizationInfo>?) {
        items.clear()
        tmpItems?.let { items.addAll(it) }
        renderItems()
    }

    private inner class ScrollItemClickListener(val view: View, val item: OrganizationInfo) : View.OnClickListener {
        override fun onClick(clickView: View) {
            // The tag is the row index written in renderItems. With 4 items, tapping index 1
            // removes indexes 2 and 3 before the listener runs, so the listener sees the already
            // shortened path.
            if ((view.tag as Int) < (items.size - 1)) {
                onItemTapped(view)
                listener?.onItemClick(view, item)
            } else if (isManualRefresh()) {
                listener?.onItemClick(view, item)
            }
        }

    }

    /**
     * Rebuilds every row from scratch. Removing all views first keeps the rows in step with the
     * items list and avoids duplicates.
     */
    private fun renderItems() {
        container.removeAllViews()
        items.forEachIndexed { i, item ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_scroll_path, null)
            val path = itemView.findViewById<View>(R.id.llPathItem) as LinearLayout
            val textView = itemView.findViewById<View>(R.id.ctvPathItem) as TextView
            val ivArrow = itemView.findViewById<View>(R.id.ivArrow) as ImageView
            textView.text = item.name
            // Click handling and onItemTapped read this Int tag as the row's position.
            itemView.tag = i
            if (i < (items.size - 1)) {
                ivArrow.visibility = View.VISIBLE
            } else {
                ivArrow.visibility = View.GONE
            }
            // The click target is the inner llPathItem, but the whole inflated row is passed
            // along, because the index tag is set on that row.
            path.setOnClickListener(ScrollItemClickListener(itemView, item))
            container.addView(itemView)
        }
    }

    /**
     *  add a item
     */
    fun addItem(item: OrganizationInfo) {
        items.add(item)
        renderItems()
    }

    /**
     * The view must carry the Int tag set by renderItems. Items are removed from the end down to
     * clickIndex + 1, so with 5 items and clickIndex 2, indexes 4 and 3 go and 3 remain. Tapping
     * the last index removes nothing but still rebuilds the rows.
     */
    fun onItemTapped(itemView: View) {
        val clickIndex = itemView.tag as Int
        LogUtil.debug("clickIndex:" + clickIndex)

        run {
            var i = items.size - 1
            while (i >= (clickIndex + 1)) {
                items.removeAt(i)
                i--
            }
        }

        renderItems()
    }

    fun isManualRefresh(): Boolean {
        return manualRefresh
    }

    fun setManualRefresh(manualRefresh: Boolean) {
        this.manualRefresh = manualRefresh
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Scrolling to the container width keeps the newest, rightmost entry in view after each
        // layout. The scroll amount is clamped to the real range.
        this.smoothScrollTo(container.width, 0)
    }

    private fun measureView(v: View): IntArray {
        val width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
        v.measure(width, h)
        return intArrayOf(v.measuredWidth, v.measuredHeight)
    }
}
