/*
 * Binds person-or-device search results into rows showing a user name and an identity name, and
 * routes a row tap to the listener given at construction. Rows are inflated once and then reused,
 * with their view holder kept in the view's tag. Each bind attaches a new click listener that
 * carries that row's item.
 */
package com.pelbevik.lflk.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.lflk.model.PersonAndDevice
import com.pelbevik.lflk.adapter.BaseListAdapter

/**
 * 搜索结果
 */
class SearchDepartmentDevOrUserAdapter(context: Context, val listener: OnPersonAndDeviceSelectListener) : BaseListAdapter<PersonAndDevice>(context) {

    override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder: SearchDepartmentDevOrUserAdapter.ViewHolder
        if (view == null) {
            view = inflater.inflate(R.layout.item_search_result, null, false)
            holder = SearchDepartmentDevOrUserAdapter.ViewHolder(view)
            view!!.tag = holder
        } else {
            holder = view.tag as SearchDepartmentDevOrUserAdapter.ViewHolder
        }
        val item = getItem(index)
        val user = item
        // Calling toString on a null chain yields the text "null", so a missing item or name shows
        // that word rather than a blank.
        holder.nameView.text = user?.userName.toString()
        holder.orgNameView.text = user?.identityName.toString()
        // A fresh listener per bind replaces the one left from the row's previous item, so a
        // reused row reports its current entry.
        holder.layout.setOnClickListener(SearchDepartmentDevOrUserClickListener(this,user))
        return view
    }

    class ViewHolder(view: View) {
        /**
         * 点击触发动作的布局
         */
        internal val layout = view.findViewById(R.id.llSearchResult) as LinearLayout
        /**
         * 设备或用户的名称
         */
        internal val nameView = view.findViewById(R.id.tvUserOrDevName) as TextView
        /**
         * 所属部门
         */
        internal val orgNameView = view.findViewById(R.id.tvOrganizationName) as TextView
    }

    interface OnPersonAndDeviceSelectListener {
        /**
         * 用户被选择后
         */
        fun onSelect(device: PersonAndDevice?)
    }

    /**
     * 保存设备或者用户对象方便点击时调用
     */
    class PersonAndDeviceHolder(
            val item: PersonAndDevice?
    )
}
