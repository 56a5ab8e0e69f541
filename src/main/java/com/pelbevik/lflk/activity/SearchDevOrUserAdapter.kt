/*
 * Binds user search results into reused rows that show a nickname and a department name, and sends
 * a tapped row's user to the listener given at construction. The view holder sits in each row's
 * tag, so view lookups run once per inflated row.
 */
package com.pelbevik.lflk.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.lflk.model.User
import com.pelbevik.lflk.adapter.BaseListAdapter

/**
 * 搜索结果
 */
class SearchDevOrUserAdapter(context: Context, val listener: OnUserSelectListener) : BaseListAdapter<User>(context) {

    override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder: ViewHolder
        if (view == null) {
            view = inflater.inflate(R.layout.item_search_result, null, false)
            holder = ViewHolder(view)
            view!!.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        val item = getItem(index)
        // With a null item or field, toString gives the text "null" rather than a blank.
        holder.nameView.text = item?.nickName.toString()
        holder.orgNameView.text = item?.departName.toString()
        // Rebinding replaces the listener, so a recycled row always reports the user at its
        // current position.
        holder.layout.setOnClickListener(SearchDevOrUserClickListener(this,item))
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

    interface OnUserSelectListener {
        /**
         * 用户被选择后
         */
        fun onSelect(user:User?)
    }

    /**
     * 保存设备或者用户对象方便点击时调用
     */
    class UserHolder(
            internal val user: User
    )
}
