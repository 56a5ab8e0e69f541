/*
 * Reserves dividerHeight pixels after every item and paints that gap in dividerColor. In a
 * vertical list the gap is below each item; in a horizontal list it is to the right of each item.
 * getItemOffsets makes the room and onDraw fills it, drawing beneath the items.
 */
package com.pelbevik.lflk.view.recycleview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 列表分割线：orientation为列表方向，dividerHeight为线宽（px），dividerColor为颜色
 */
class DividerItemDecoration(context: Context, private val orientation: Int, private val dividerHeight: Int, dividerColor: Int)
    : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = dividerColor }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation other than VERTICAL is treated as horizontal. Every item gets the gap,
        // the last one included.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, dividerHeight)
        else outRect.set(0, 0, dividerHeight, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line runs from the list's left padding to its right padding and starts at
                // the child's bottom edge, e.g. bottom 120 with dividerHeight 2 fills rows 120 to
                // 122.
                c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(), (child.bottom + dividerHeight).toFloat(), paint)
            } else {
                // The same rule turned sideways: the line fills from the child's right edge across
                // dividerHeight, between the top and bottom paddings.
                c.drawRect(child.right.toFloat(), parent.paddingTop.toFloat(), (child.right + dividerHeight).toFloat(), (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }
}
