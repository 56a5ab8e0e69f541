/*
 * List adapter for department search results. It reuses row views through a ViewHolder kept in
 * each view's tag. Each row shows only the name, with the organization line hidden, and gets a
 * fresh OrganizationItemClickListener2 built from this adapter and the row's item.
 * OnItemClickListener is the callback type the adapter holds.
 */
package com.pelbevik.lflk.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.lflk.adapter.BaseListAdapter
import com.pelbevik.lflk.model.OrganizationInfo

class SearchDepartmentAdapter(context: Context, val listener:OnItemClickListener) :
    BaseListAdapter<OrganizationInfo>(context) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val result: View
        val holder: ViewHolder
        // A row is inflated only when there is no view to recycle. The holder in the tag spares
        // repeated findViewById calls.
        if (convertView == null) {
            result = inflater.inflate(R.layout.item_search_result, null, false)
            holder = ViewHolder(result)
            result.tag = holder
        } else {
            result = convertView
            holder = result.tag as ViewHolder
        }
        val item = getItem(position)
        // If the item or its name is null, toString on the null makes the row show the text
        // "null".
        holder.nameView.text = item?.name.toString()
        holder.organizationView.visibility = View.GONE
        holder.layout.setOnClickListener(OrganizationItemClickListener2(this@SearchDepartmentAdapter, item))

        return result
    }

    class ViewHolder(view: View) {
        val nameView = view.findViewById<TextView>(R.id.tvUserOrDevName)
        val organizationView = view.findViewById<TextView>(R.id.tvOrganizationName)
        val layout = view.findViewById<LinearLayout>(R.id.llSearchResult)
    }

    interface OnItemClickListener{
        fun onItemClick(info: OrganizationInfo?)
    }
}
