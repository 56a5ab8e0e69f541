/*
 * Feeds the file viewer's ViewPager with one FileSeeItemView per entry in dialog.datas, read live
 * so that getCount follows deletions. Each page view is added to the container directly and also
 * serves as its own page key.
 */
package com.pelbevik.lflk.dialog

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.pelbevik.lflk.view.FileSeeItemView

/**
 * 实现描述：文件查看展示列表数据填充
 */
class FileSeePagerAdapter(private val dialog: FileSeeDialog) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, target: Any) {
        container.removeView(target as View)
    }

    override fun getCount(): Int = dialog.datas.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position indexes datas directly; it stays in range because getCount reports datas.size.
        val item = dialog.datas[position]
        val it = FileSeeItemView(dialog.context)
        it.setData(item)
        container.addView(it)
        return it
    }

    override fun isViewFromObject(view: View, target: Any): Boolean = view == target

    /**
     * 当 notifyDataSetChanged 调用后立即刷新所有 page 的方法。
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
